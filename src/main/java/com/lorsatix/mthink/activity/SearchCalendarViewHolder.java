/*
 * Holds the sender, name and date text views of one calendar search row, which are looked up once
 * when the row is created, plus the Feed last bound to it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.ViewUtils;

class SearchCalendarViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Set again on every bind.
	 */
	public Feed event = null;

	public TextView senderText;	
	public TextView nameText;
	public TextView dateText;

	public SearchCalendarViewHolder(View view) {
		super(view);
		senderText = (TextView) ViewUtils.findView(view, ViewIds.event_sender_text);
		nameText = (TextView) ViewUtils.findView(view, ViewIds.event_name_text);
		dateText = (TextView) ViewUtils.findView(view, ViewIds.event_date_text);
	}
}
