/*
 * Handles clicks on an attached-image item. The clicked view is cast to ItemFeedAttachImage and
 * its tag supplies the image attachment. The listener receives the item's inner image view
 * together with that attachment. Nothing happens without a tag or a listener.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.store.TTTalkContent;

class FeedAttachImageClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedAttachImageClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		final ItemFeedAttachImage view = (ItemFeedAttachImage)v;
		final TTTalkContent.FeedAttachImage attachItem = (TTTalkContent.FeedAttachImage)view.getTag();

		if (attachItem != null) {
			if (detail.detailListener != null) {
				detail.detailListener.onAttachImageClick(view.attachImage, attachItem);
			}
		}
	}
}
