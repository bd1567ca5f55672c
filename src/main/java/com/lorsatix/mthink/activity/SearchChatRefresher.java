/*
 * Redraws the chat search list after a new query, then hides the fragment's loading indicator.
 */
package com.lorsatix.mthink.activity;

class SearchChatRefresher implements Runnable {
	final SearchChatAdapter adapter;

	SearchChatRefresher(SearchChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
		adapter.fragment.hideLoading();
	}
}
