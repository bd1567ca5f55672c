/*
 * Redraws the calendar search list from the adapter's current data, then hides the fragment's
 * loading indicator.
 */
package com.lorsatix.mthink.activity;

class SearchCalendarRefresher implements Runnable {
	final SearchCalendarAdapter adapter;

	SearchCalendarRefresher(SearchCalendarAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
		adapter.fragment.hideLoading();
	}
}
