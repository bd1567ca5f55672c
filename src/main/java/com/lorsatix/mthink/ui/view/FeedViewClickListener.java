/*
 * Reports a click on the feed item to the detail listener's item-click callback, and skips the
 * call when no listener is set.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class FeedViewClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedViewClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			detail.detailListener.onItemClick(v);
		}
	}
}
