/*
 * Resends the poll detail request for the fragment's current poll and user, reusing the fragment's
 * pollCallback, and stores the new request in fragment.httpTask.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;

class PollDetailRetryRunnable implements Runnable {
	final PollDetailSnackBarCallback callback;

	PollDetailRetryRunnable(PollDetailSnackBarCallback callback2) {
		this.callback = callback2;
	}

	@Override
	public void run() {
		callback.callback.fragment.httpTask = ServerAPIs.requestPollDetail(callback.callback.fragment.activity, 0, callback.callback.fragment.poll.pollId, callback.callback.fragment.userId, callback.callback.fragment.pollCallback);
	}
}
