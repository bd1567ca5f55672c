/*
 * Runnable that copies a map's values into a UserRecord array, in HashMap iteration order, and
 * calls onMembersChanged with pendingTasks on every FeedListener while holding the listeners lock.
 * Non-UserRecord values make toArray throw ArrayStoreException.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;
import java.util.HashMap;

class MembersChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final HashMap map;

	MembersChangedNotifier(SyncDataController feedmanager, HashMap hashmap) {
		manager = feedmanager;
		map = hashmap;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			UserRecord users[] = (UserRecord[]) map.values().toArray(new UserRecord[0]);
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onMembersChanged(manager.pendingTasks, users);
			}
		}
	}
}
