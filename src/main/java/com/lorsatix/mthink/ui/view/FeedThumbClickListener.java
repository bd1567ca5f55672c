/*
 * Reports a click to the feed detail listener as an image click. The clicked view is cast to
 * ImageView, so this listener belongs only on image views.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;
import android.widget.ImageView;

class FeedThumbClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedThumbClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		if (detail.detailListener != null) {
			detail.detailListener.onImageClick((ImageView)v);
		}
	}
}
