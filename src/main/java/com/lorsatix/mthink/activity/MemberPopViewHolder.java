/*
 * Caches the photo, name and department views of one member row, looked up once when the row is
 * inflated, plus the data item last bound to it. The adapter binder stores the holder as the row's
 * tag and fills it; the click listener reads it back.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

/**
 * The view holder class associated with the list of the member list.
 */
class MemberPopViewHolder extends RecyclerView.ViewHolder {
    public TTTalkContent item;
    public CircleImageView photoView;
    public TextView nameText;
    public TextView deptText;

    public MemberPopViewHolder(View itemView) {
        super(itemView);

        photoView = (CircleImageView)ViewUtils.findView(itemView, ViewIds.user_photo_image);
        nameText = (TextView)ViewUtils.findView(itemView, ViewIds.user_name_text);
        deptText = (TextView)ViewUtils.findView(itemView, ViewIds.user_dept_text);
    }
}
