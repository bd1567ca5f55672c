/*
 * Runnable that forwards an HTTP-level group sync failure, with its possibly null ErrorResponse,
 * to the controller callback's onError, locking on the callback object during the call.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.response.ErrorResponse;

class GroupSyncFailureNotifier implements Runnable {
	final GroupDataSyncResponseHandler owner;
	private final ErrorResponse error;

	GroupSyncFailureNotifier(GroupDataSyncResponseHandler dataSyncResponseHandler, ErrorResponse error) {
		owner = dataSyncResponseHandler;
		this.error = error;
	}

	@Override
	public void run() {
		synchronized (owner.syncManager.callback) {
			owner.syncManager.callback.onError(error);
		}
	}
}
