/*
 * Runnable posted when the full sync HTTP request fails. It hands the ErrorResponse, which may be
 * null, to onError on every FeedListener of the controller, iterating while synchronized on the
 * listeners list.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.response.ErrorResponse;

import java.util.ArrayList;

class SyncFailureNotifier implements Runnable {
	final DataSyncResponseHandler owner;
	private final ErrorResponse error;

	SyncFailureNotifier(DataSyncResponseHandler dataSyncResponseHandler, ErrorResponse error) {
		owner = dataSyncResponseHandler;
		this.error = error;
	}

	@Override
	public void run() {
		synchronized (owner.syncManager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) owner.syncManager.listeners) {
				feedlistener.onError(error);
			}
		}
	}
}
