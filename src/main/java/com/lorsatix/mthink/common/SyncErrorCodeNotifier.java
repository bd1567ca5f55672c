/*
 * Runnable posted when parsing a full sync response throws. It passes its stored code, 0 for an
 * initial sync and 2 otherwise, to onSyncState on every FeedListener under the listeners lock.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

class SyncErrorCodeNotifier implements Runnable {
	final DataSyncResponseHandler owner;
	private final int errorCode;

	SyncErrorCodeNotifier(DataSyncResponseHandler dataSyncResponseHandler, int i) {
		owner = dataSyncResponseHandler;
		errorCode = i;
	}

	@Override
	public void run() {
		synchronized (owner.syncManager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) owner.syncManager.listeners) {
				feedlistener.onSyncState(errorCode);
			}
		}
	}
}
