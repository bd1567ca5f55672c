/*
 * Passes a click to the feed detail listener's secondary-click callback with the clicked view,
 * when a listener is set.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class FeedSecondaryClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedSecondaryClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			detail.detailListener.onSecondaryClick(v);
		}
	}
}
