/*
 * Passes a click to the feed detail listener's primary-click callback with the clicked view, when
 * a listener is set.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class FeedPrimaryClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedPrimaryClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			detail.detailListener.onPrimaryClick(v);
		}
	}
}
