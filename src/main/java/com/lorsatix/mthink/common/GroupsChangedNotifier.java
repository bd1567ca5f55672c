/*
 * Runnable that copies a map's values into a Group array under the listeners lock and passes it,
 * with pendingTasks, to onGroupsChanged on every FeedListener. A value of any other type makes
 * toArray throw ArrayStoreException.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.Group;

import java.util.ArrayList;
import java.util.HashMap;

class GroupsChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final HashMap map;

	GroupsChangedNotifier(SyncDataController feedmanager, HashMap hashmap) {
		manager = feedmanager;
		map = hashmap;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			Group groups[] = (Group[]) map.values().toArray(new Group[0]);
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onGroupsChanged(manager.pendingTasks, groups);
			}
		}
	}
}
