/*
 * Runnable that copies a list into a ChatRoomEntry array when it runs, under the listeners lock,
 * and passes the array with pendingTasks to onItemsChanged on each FeedListener. Elements of
 * another type make toArray throw ArrayStoreException.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChatRoomEntry;

import java.util.ArrayList;

class ItemsChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final ArrayList items;

	ItemsChangedNotifier(SyncDataController feedmanager, ArrayList arraylist) {
		manager = feedmanager;
		items = arraylist;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			ChatRoomEntry activities[] = (ChatRoomEntry[]) items.toArray(new ChatRoomEntry[0]);
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onItemsChanged(manager.pendingTasks, activities);
			}
		}
	}
}
