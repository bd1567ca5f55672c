package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent.ExtendMenu;

import java.util.ArrayList;

/**
 * Copies the list to TTTalkContent.ExtendMenu[] inside run() under the listener lock. Any other
 * element type makes toArray throw ArrayStoreException.
 */
class ExtendMenusChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final ArrayList menus;

	ExtendMenusChangedNotifier(SyncDataController feedmanager, ArrayList arraylist) {
		manager = feedmanager;
		menus = arraylist;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			ExtendMenu menuArray[] = (ExtendMenu[]) menus.toArray(new ExtendMenu[0]);
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onExtendMenusChanged(manager.pendingTasks, menuArray);
			}
		}
	}
}
