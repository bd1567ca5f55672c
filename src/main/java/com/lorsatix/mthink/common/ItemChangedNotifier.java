/*
 * Runnable that reports one added chat room. It calls onFolderAdded with the controller's
 * pendingTasks on every FeedListener, iterating while holding the listeners list's lock.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class ItemChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final ChattRoom item;

	ItemChangedNotifier(SyncDataController feedmanager, ChattRoom activity) {
		manager = feedmanager;
		item = activity;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onFolderAdded(manager.pendingTasks, item);
			}
		}
	}
}
