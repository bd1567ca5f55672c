/*
 * Holds a member row's common views and the bound record, and derives role and state answers from
 * that record for the click logic.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;

class MemberViewHolder extends RecyclerView.ViewHolder {

    public ImageView photoImage = null;
    public TextView nameText = null;
    public TextView deptText = null;
    public Button deleteButton = null;

    /**
     * Set by the adapters on each bind; every query below dereferences it, so none may be called
     * before the first bind.
     */
    public UserRecord member = null;

    public MemberViewHolder(View view) {
        super(view);
        photoImage = (ImageView)ViewUtils.findView(view, ViewIds.user_photo_image);
        nameText = (TextView)ViewUtils.findView(view, ViewIds.user_name_text);
        deptText = (TextView)ViewUtils.findView(view, ViewIds.user_dept_text);

        deleteButton = (Button)ViewUtils.findView(view, ViewIds.btn_delete_memeber);
    }

    public boolean isGroupMember() {
        return member.isHidden();
    }

    /**
     * leaderType 1 marks the owner; records that are not group members are never owners.
     */
    public boolean isOwner() {
        return member.isHidden() ? ((GroupMember)member).leaderType == 1 : false;
    }

    /**
     * leaderType 2 marks a leader, and non-members are never leaders.
     */
    public boolean isLeader() {
        return member.isHidden() ? ((GroupMember)member).leaderType == 2 : false;
    }

    public int getMemberState() {
        // Non-members report state 2, which MemberItemClickListener treats as not expandable.
        return member.isHidden() ? ((GroupMember)member).memberStatus : 2;
    }
}
