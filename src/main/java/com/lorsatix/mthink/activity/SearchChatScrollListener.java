/*
 * Hides the soft keyboard as soon as the chat search list starts scrolling, by touch or by fling.
 */
package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

class SearchChatScrollListener implements AbsListView.OnScrollListener {
	final SearchChatFragment fragment;

	SearchChatScrollListener(SearchChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Returning to idle does nothing; only leaving it hides the keyboard.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.activity.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
