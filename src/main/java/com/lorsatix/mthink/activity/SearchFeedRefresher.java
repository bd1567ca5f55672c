/*
 * Redraws the feed search list after a new query, then hides the fragment's loading indicator.
 */
package com.lorsatix.mthink.activity;

class SearchFeedRefresher implements Runnable {
	final SearchFeedAdapter adapter;
 
	SearchFeedRefresher(SearchFeedAdapter adapter) {
		this.adapter = adapter;
	}
 
	@Override
	public void run() {
		adapter.notifyDataSetChanged();
		adapter.fragment.hideLoading();
	}
}
