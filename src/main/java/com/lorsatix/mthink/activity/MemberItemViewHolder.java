/*
 * Holds the views of one member row (leader, name, department, state and online indicator) and the
 * UserRecord bound to it. The online icon is made visible at construction, and setOnline picks its
 * image.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class MemberItemViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView photoImage;
    public TextView leaderNameText;
    public TextView userNameText;
    public TextView deptText;
    public TextView stateText;
    public ImageView onlineIcon;
    public UserRecord member;

    public MemberItemViewHolder(View view) {
        super(view);
        photoImage = (CircleImageView)ViewUtils.findView(view, ViewIds.user_photo_image);
        leaderNameText = (TextView)ViewUtils.findView(view, ViewIds.leader_name_text);
        userNameText = (TextView)ViewUtils.findView(view, ViewIds.user_name_text);
        deptText = (TextView)ViewUtils.findView(view, ViewIds.user_dept_text);
        stateText = (TextView)ViewUtils.findView(view, ViewIds.state_text);
        onlineIcon = (ImageView)ViewUtils.findView(view, ViewIds.online_icon);
        onlineIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the member's isHidden() flag; member must be set before this call.
     */
    public boolean isGroupMember() {
        return member.isHidden();
    }

    /**
     * true shows the online drawable and false the offline one; visibility is left as the
     * constructor set it.
     */
    public void setOnline(boolean online) {
        if (online) {
            onlineIcon.setImageResource(DrawableIds.ic_online_on);
        } else {
            onlineIcon.setImageResource(DrawableIds.ic_online_off);
        }
    }
}
