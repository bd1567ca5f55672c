/*
 * Looks up the six widgets of a room row once, in the constructor, so binding code reaches them
 * through fields instead of searching the view each time. room records the ChattRoom last bound to
 * the row and is set by the binding code, not here.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class RoomViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView thumbImage = null;
    public TextView nameText = null;
    public TextView countText = null;
    public TextView dateText = null;
    public TextView messageText = null;
    public TextView unreadText = null;
    public ChattRoom room;

    public RoomViewHolder(View v) {
        super(v);
        // The thumbnail widget must be a CircleImageView or this cast fails.
        thumbImage = (CircleImageView) ViewUtils.findView(v, ViewIds.room_thumb_image);
        nameText = (TextView) ViewUtils.findView(v, ViewIds.room_name_text);
        countText = (TextView) ViewUtils.findView(v, ViewIds.member_count_text);
        dateText = (TextView) ViewUtils.findView(v, ViewIds.date_text);
        messageText = (TextView) ViewUtils.findView(v, ViewIds.message_text);
        unreadText = (TextView) ViewUtils.findView(v, ViewIds.unread_count_text);
    }
}
