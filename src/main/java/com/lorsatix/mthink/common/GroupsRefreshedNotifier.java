/*
 * Runnable whose run body matches GroupsChangedNotifier. It copies the map's values into a Group
 * array under the listeners lock and calls onGroupsChanged with pendingTasks on every
 * FeedListener.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.Group;

import java.util.ArrayList;
import java.util.HashMap;

class GroupsRefreshedNotifier implements Runnable {
	final SyncDataController manager;
	private final HashMap map;

	GroupsRefreshedNotifier(SyncDataController feedmanager, HashMap hashmap) {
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
