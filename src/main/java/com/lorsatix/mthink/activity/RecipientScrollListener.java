package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Scroll listener for RecipientPickerFragment.
 *	</ul>
 */
class RecipientScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientScrollListener instance.<br>
	 */
	RecipientScrollListener(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView adapter, int firstVisible, int visibleCount, int totalCount) {
		// Nothing to do here
	}

	@Override
	public void onScrollStateChanged(AbsListView adapter, int state) {
		// The keyboard is hidden as soon as scrolling starts, whether by touch or fling. Returning
		// to idle does nothing.
		if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			fragment.isEditable();
		}
	}
}
