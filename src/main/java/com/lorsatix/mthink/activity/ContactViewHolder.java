/*
 * Holds the views of one invite list row and the contact it shows. The item factory stores a
 * holder as the row's tag and rebinds it when the row is recycled. The item click listener reads
 * the contact back from that tag. setSelected draws the row's selection mark as on or off.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

class ContactViewHolder extends RecyclerView.ViewHolder {
    final GroupInviteOutsideFragment fragment;
    public TTTalkContent.Contact contact;
    public TextView nameText;
    public TextView emailText;
    public ImageView photoImage;
    public ImageView selectedIcon;

    public ContactViewHolder(GroupInviteOutsideFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.nameText = (TextView) ViewUtils.findView(view, ViewIds.name_text);
        this.emailText = (TextView) ViewUtils.findView(view, ViewIds.email_text);
        this.photoImage = (ImageView) ViewUtils.findView(view, ViewIds.photo_image);
        this.selectedIcon = (ImageView) ViewUtils.findView(view, ViewIds.selected_icon);
    }

    public void setSelected(boolean selected) {
        // The icon is made visible on every call, so both states show a mark and only the drawable
        // tells them apart.
        this.selectedIcon.setVisibility(View.VISIBLE);
        if (selected) {
            this.selectedIcon.setImageResource(DrawableIds.ic_selected_on);
        } else {
            this.selectedIcon.setImageResource(DrawableIds.ic_selected_off);
        }
    }
}
