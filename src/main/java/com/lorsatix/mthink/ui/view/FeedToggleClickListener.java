package com.lorsatix.mthink.ui.view;

import android.view.View;

class FeedToggleClickListener implements View.OnClickListener {

 	final HeaderFeedDetail detail;

	FeedToggleClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		// Flips the selection first, so the listener receives the new state.
		detail.toggleView.setSelected(!detail.toggleView.isSelected());

		if (detail.feedDetailListener != null) {
			detail.feedDetailListener.onSelectionToggled(detail.toggleView, detail.toggleView.isSelected());
		}
	}
}
