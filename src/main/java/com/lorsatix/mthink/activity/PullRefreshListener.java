/*
 * Responds to the keyboard in the detail fragment: when it appears and the adapter reports more
 * items, the list scrolls smoothly to the bottom.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.ChattInputCallbackInterface;

class PullRefreshListener implements ChattInputCallbackInterface {

	final FeedDetailFragment fragment;

	PullRefreshListener(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onKeyboardShown() {
		if ( this.fragment.adapter.hasMore() ) {
			this.fragment.smoothScrollToBottom();
		}
	}


	@Override
	public void onKeyboardHidden() {
	}
}
