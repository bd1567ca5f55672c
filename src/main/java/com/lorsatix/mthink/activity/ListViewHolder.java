/*
 * Holds the name, photo, drag handle and unread count views of one group list row. The list view
 * factory stores a holder in each row's tag and reuses it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class ListViewHolder extends RecyclerView.ViewHolder {
    public TextView unreadCountText;
    public View dragHandle;
    public CircleImageView photoImage;
    public TextView nameText;

    public ListViewHolder(View view) {
        super(view);
        this.unreadCountText = (TextView) ViewUtils.findView(view, ViewIds.unread_count_text);
        this.dragHandle = ViewUtils.findView(view, ViewIds.group_drag_handle);
        this.photoImage = (CircleImageView) ViewUtils.findView(view, ViewIds.group_photo_image);
        this.nameText = (TextView) ViewUtils.findView(view, ViewIds.group_name_text);
        // The unread count starts hidden in every new row.
        this.unreadCountText.setVisibility(View.GONE);
    }
}
