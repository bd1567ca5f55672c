/*
 * Watches the detail fragment's drag drawer: opening is only logged, and closing forwards onClose
 * to the fragment's listener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.dragger.DraggerListener;

class DrawerStateListener implements DraggerListener {

	final FeedDetailFragment fragment;

	DrawerStateListener(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDrag(double percent) {
	}


	@Override
	public void onOpened() {
		if ( AppLogger.enabled ) {
			AppLogger.debug("FeedDetailFragment", "notifyOpen - open");
		}
	}


	@Override
	public void onClosed() {
		if ( AppLogger.enabled ) {
			AppLogger.debug("FeedDetailFragment", "notifyClose - close");
		}
		// Without a listener, a close is only logged.
		if ( this.fragment.listener != null ) {
			this.fragment.listener.onClose(this.fragment);
		}
	}
}
