package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Post-touch listener implemented as OnScrollListener.
 *	</ul>
 */
class SearchCalendarScrollListener implements AbsListView.OnScrollListener {
	
	/**
	 * Parent fragment.
	 */
	final SearchCalendarFragment fragment;
	
	/**
	 * Create a SearchCalendarScrollListener instance.<br>
	 */
	SearchCalendarScrollListener(SearchCalendarFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView adapter, int firstVisible, int visibleCount, int totalCount) {
		// Nothing to do here.
	}

	@Override
	public void onScrollStateChanged(AbsListView adapter, int state) {
		// Hides the keyboard through the activity as soon as scrolling starts. Returning to idle
		// does nothing.
		if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.activity.hideKeyboard();
		}
	}
}
