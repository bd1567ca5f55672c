/*
 * Holds the photo, name and department views of one member suggestion row. They are looked up once
 * by id, so bindView can fill them straight from the view tag.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class ProfileViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView photo;
    public TextView nameText;
    public TextView deptText;

    public ProfileViewHolder(View view) {
        super(view);

        photo = (CircleImageView) ViewUtils.findView(view, ViewIds.user_photo_image);

        nameText = (TextView) ViewUtils.findView(view, ViewIds.user_name_text);
        deptText = (TextView) ViewUtils.findView(view, ViewIds.user_dept_text);
    }
}
