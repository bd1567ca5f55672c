/*
 * Holds the views of one poll list row. The constructor finds a photo image and five text views by
 * id in the row's root view through ViewUtils.findView and keeps them in public fields for binding
 * code to fill. The poll field starts null and nothing in this class sets it.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Poll item.
 *	</ul>
 */
class PollItemViewHolder extends RecyclerView.ViewHolder {

	public ImageView photo;
	public TextView name;
	public TextView title;
	public TextView content;
	public TextView dateTime;
	public TextView state;
	
	/**
	 * Starts null; the code that binds the row assigns the poll it shows.
	 */
	public TTTalkContent.Poll poll = null;
	
	/**
	 * Create a PollItemViewHolder instance.<br>
	 */
	public PollItemViewHolder(View view) {
		super(view);
		
		// Find views.
		photo = (ImageView) ViewUtils.findView(view, ViewIds.user_photo_image);
		name = (TextView) ViewUtils.findView(view, ViewIds.poll_item_name);
		title = (TextView) ViewUtils.findView(view, ViewIds.poll_item_title);
		content = (TextView) ViewUtils.findView(view, ViewIds.poll_item_content);
		dateTime = (TextView) ViewUtils.findView(view, ViewIds.poll_item_atetime);
		state = (TextView) ViewUtils.findView(view, ViewIds.poll_item_state);
	}
}
