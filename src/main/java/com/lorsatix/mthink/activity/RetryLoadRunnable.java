/*
 * Requests the chat-room list again for the fragment reached through the retry listener and its
 * callback. It turns the refresh spinner on first, and the reply goes to statusListener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;

class RetryLoadRunnable implements Runnable
{

	final RetryActionListener callback;

	RetryLoadRunnable(RetryActionListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.callback.fragment.refreshLayout.setRefreshing(true);

        ServerAPIs.requestChattRoomById(callback.callback.fragment.activity, 2, callback.callback.fragment.userId, callback.callback.fragment.statusListener);
	}
}
