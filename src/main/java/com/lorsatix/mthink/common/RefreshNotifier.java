package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onUsersRefresh on every listener with pendingTasks as read when run.
 */
class RefreshNotifier implements Runnable {
	final SyncDataController manager;

	RefreshNotifier(SyncDataController feedmanager) {
		manager = feedmanager;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onUsersRefresh(manager.pendingTasks);
			}
		}
	}
}
