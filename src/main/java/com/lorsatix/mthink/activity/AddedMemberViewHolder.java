/*
 * Holds the photo and name views of one picked-member item, plus the UserRecord bound to it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class AddedMemberViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView photoImage;
    public TextView nameText;
    public UserRecord member;

    public AddedMemberViewHolder(View view) {
        super(view);
        // member stays null until AddedMemberAdapter.onBindViewHolder sets it;
        // AddedMemberRemoveListener reads it on tap.
        member = null;
        photoImage = (CircleImageView)ViewUtils.findView(view, ViewIds.user_photo_image);
        nameText = (TextView)ViewUtils.findView(view, ViewIds.user_name_text);
    }
}
