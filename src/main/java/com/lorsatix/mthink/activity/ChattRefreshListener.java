/*
 * Starts a fresh chat-room list request on pull-to-refresh. Pending work is cancelled first, the
 * spinner is forced on, and the reply goes to the fragment's statusListener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

class ChattRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{

	final ChattListFragment fragment;

	ChattRefreshListener(final ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		fragment.cancelPending();

		if(AppLogger.debugEnabled)
		{
			AppLogger.debug("ChattListFragment", "onRefresh - isRefreshing=" + fragment.refreshLayout.isRefreshing());
		}

		fragment.refreshLayout.setRefreshing(true);

		ServerAPIs.requestChattRoomById(fragment.activity, 2, fragment.userId, fragment.statusListener);
	}
}
