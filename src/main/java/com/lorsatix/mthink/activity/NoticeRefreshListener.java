/*
 * Starts a notice reload when the list is pulled down, unless a request is already running.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorsatix.mthink.logging.AppLogger;

class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final NoticeListFragment fragment;
	
	NoticeRefreshListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		if (AppLogger.enabled) {
			AppLogger.log("NoticeListFragment", 
					"onRefresh - isRefreshing=" + fragment.refreshLayout.isRefreshing());
		}
		
		if (!fragment.isHttpTaskRunning()) {
			fragment.refreshLayout.setRefreshing(true);
			// The task is kept in httpTask so that isHttpTaskRunning can see it on the next pull.
			fragment.httpTask = fragment.requestNotices(1, 1);
		}
	}

}
