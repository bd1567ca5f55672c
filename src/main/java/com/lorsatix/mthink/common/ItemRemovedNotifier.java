/*
 * Runnable that reports one removed chat room. It calls onFolderRemoved with pendingTasks on every
 * registered FeedListener, iterating while synchronized on the listeners list.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class ItemRemovedNotifier implements Runnable {
	final SyncDataController manager;
	private final ChattRoom item;

	ItemRemovedNotifier(SyncDataController feedmanager, ChattRoom item) {
		manager = feedmanager;
		this.item = item;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onFolderRemoved(manager.pendingTasks, item);
			}
		}
	}
}
