/*
 * Runnable posted after a full sync saved its cache time, unless it was an initial sync with no
 * users; it sends state 1 to every FeedListener under the listeners lock.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

class SyncUpdatedNotifier implements Runnable {
	final DataSyncResponseHandler owner;

	SyncUpdatedNotifier(DataSyncResponseHandler dataSyncResponseHandler) {
		owner = dataSyncResponseHandler;
	}

	@Override
	public void run() {
		synchronized (owner.syncManager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) owner.syncManager.listeners) {
				feedlistener.onSyncState(1);
			}
		}
	}
}
