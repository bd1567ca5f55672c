/*
 * Holds the views of one attachment row on the compose screen: the image, the play icon, and the
 * attachment currently bound to the row.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * Recycler View Holder for Added Attachment
 *
 */
class AttachImageViewHolder extends ViewHolder {

	public ImageView attachImage;
	public ImageView videoPlayIcon;
	/**
	 * Replaced on every onBindViewHolder call because holders are recycled; null until the first
	 * bind.
	 */
	public TTTalkContent.FeedAttachImage image;

	public AttachImageViewHolder(View itemView) {
		super(itemView);

		this.attachImage = (ImageView) ViewUtils.findView(itemView, ViewIds.attach_image);
		this.videoPlayIcon = (ImageView) ViewUtils.findView(itemView, ViewIds.video_play_icon);
	}
}
