/*
 * Flips the bookmark icon's selected state on every click, even when no listener is set. It then
 * reports the icon and its new state to the feed detail listener.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class FeedToggleClickListener implements View.OnClickListener {

 	final HeaderFeedDetail detail;

	FeedToggleClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		detail.bookmarkIcon.setSelected(!detail.bookmarkIcon.isSelected());

		if (detail.detailListener != null) {
			detail.detailListener.onSelectionToggled(detail.bookmarkIcon, detail.bookmarkIcon.isSelected());
		}
	}
}
