/*
 * Passes the place attachment fixed at construction, not anything read from the clicked view, to
 * the feed detail listener along with the clicked view.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.store.TTTalkContent;

class FeedPlaceClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	private final TTTalkContent.FeedAttachPlace place;

	FeedPlaceClickListener(HeaderFeedDetail inst, TTTalkContent.FeedAttachPlace place) {
		this.detail = inst;
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			detail.detailListener.onAttachPlaceClick(v, this.place);
		}
	}
}
