/*
 * Hides the soft keyboard as soon as the feed search list leaves the idle state, whether by touch
 * scrolling or by fling.
 */
package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

class SearchFeedScrollListener implements AbsListView.OnScrollListener {
	final SearchFeedFragment fragment;

	SearchFeedScrollListener(SearchFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.activity.hideKeyboard();
		}
	}

	/**
	 * Scroll positions are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
