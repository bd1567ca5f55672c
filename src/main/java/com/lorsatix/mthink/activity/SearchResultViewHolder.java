/*
 * Holds the views of one search-result row and its UserRecord. The row shows either a status label
 * or the selection icon, never both: showStatus hides the icon and setSelected hides the label.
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

class SearchResultViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView photoImage;
    public ImageView selectedIcon;
    public TextView statusText;
    public TextView nameText;
    public TextView deptText;
    /**
     * Set by MemberCursorBinder.bindView and read on tap.
     */
    public UserRecord member;

    public SearchResultViewHolder(View view) {
        super(view);
        photoImage = (CircleImageView)ViewUtils.findView(view, ViewIds.user_photo_image);
        nameText = (TextView)ViewUtils.findView(view, ViewIds.user_name_text);
        deptText = (TextView)ViewUtils.findView(view, ViewIds.user_dept_text);
        selectedIcon = (ImageView)ViewUtils.findView(view, ViewIds.selected_icon);
        statusText = (TextView)ViewUtils.findView(view, ViewIds.status_text);
    }

    /**
     * Used for users that cannot be toggled; MemberPickerSelectionToggleListener skips rows whose
     * icon is hidden.
     */
    public void showStatus(int resourceId) {
        statusText.setText(resourceId);
        statusText.setVisibility(View.VISIBLE);
        selectedIcon.setVisibility(View.GONE);
    }

    /**
     * Called for rows that can be toggled; selected picks the on drawable, otherwise the off one.
     */
    public void setSelected(boolean selected) {
        statusText.setVisibility(View.GONE);
        selectedIcon.setVisibility(View.VISIBLE);
        if (selected) {
            selectedIcon.setImageResource(DrawableIds.ic_selected_on);
        } else {
            selectedIcon.setImageResource(DrawableIds.ic_selected_off);
        }
    }
}
