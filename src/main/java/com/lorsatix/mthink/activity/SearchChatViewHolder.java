/*
 * Holds the views of one chat search row, which are looked up once when the row is inflated. It
 * also holds the ChattRoom last bound to the row, which the click listener reads to open the chat.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;

class SearchChatViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Overwritten at the start of every bind, so it matches what the row shows.
	 */
	public ChattRoom room;

	public CircleImageView thumb = null;
	public TextView nameText = null;
	public TextView memberCountText = null;
	public TextView dateText = null;
	public TextView messageText = null;

	public SearchChatViewHolder(View view) {
		super(view);
		thumb = (CircleImageView) ViewUtils.findView(view, ViewIds.room_thumb_image);
		nameText = (TextView) ViewUtils.findView(view, ViewIds.room_name_text);
		memberCountText = (TextView) ViewUtils.findView(view, ViewIds.member_count_text);
		dateText = (TextView) ViewUtils.findView(view, ViewIds.date_text);
		messageText = (TextView) ViewUtils.findView(view, ViewIds.message_text);
	}
}
