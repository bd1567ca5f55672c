/*
 * Holds the name, photo and unread count views of one group grid cell. The grid view factory
 * stores a holder in each cell's tag and reuses it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class GridViewHolder extends RecyclerView.ViewHolder {
    public TextView unreadCountText;
    public CircleImageView photoImage;
    public TextView nameText;

    public GridViewHolder(View view) {
        super(view);
        this.unreadCountText = (TextView) ViewUtils.findView(view, ViewIds.unread_count_text);
        this.photoImage = (CircleImageView) ViewUtils.findView(view, ViewIds.group_photo_image);
        this.nameText = (TextView) ViewUtils.findView(view, ViewIds.group_name_text);
        // The unread count starts hidden in every new cell.
        this.unreadCountText.setVisibility(View.GONE);
    }
}
