/*
 * Runnable that passes its stored integer to onCountUpdated on every FeedListener of the
 * controller, along with pendingTasks, while synchronized on the listeners list.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

class CountChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final int count;

	CountChangedNotifier(SyncDataController feedmanager, int i) {
		manager = feedmanager;
		count = i;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onCountUpdated(manager.pendingTasks, count);
			}
		}
	}
}
