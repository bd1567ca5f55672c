/*
 * Holds the photo, name and department views of one recipient search row, looked up once when the
 * row view is created, plus the recipient last bound to it. PollComposeRecipientAdapterHelper
 * fills these fields and PollComposeItemClickListener reads the recipient.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

class PollComposeRecipientViewHolder extends RecyclerView.ViewHolder {
	
	public ImageView photoImage;
	public TextView nameText;
	public TextView deptText;
	/**
	 * Set on every bind, so it follows the row currently shown.
	 */
	public TTTalkContent.FeedRecipient recipient;

	public PollComposeRecipientViewHolder(View itemView) {
		super(itemView);

		// Photo image
		photoImage = (ImageView) ViewUtils.findView(itemView, ViewIds.recpt_photo_image);

		// Name text
		nameText = (TextView) ViewUtils.findView(itemView, ViewIds.recpt_name_text);

		// Department text
		deptText = (TextView) ViewUtils.findView(itemView, ViewIds.recpt_dept_text);
	}
}
