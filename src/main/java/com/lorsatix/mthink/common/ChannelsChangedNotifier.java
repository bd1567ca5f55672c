package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent.Channel;

import java.util.ArrayList;

/**
 * Copies the list to TTTalkContent.Channel[] inside run() under the listener lock. Any other
 * element type makes toArray throw ArrayStoreException.
 */
class ChannelsChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final ArrayList channels;

	ChannelsChangedNotifier(SyncDataController feedmanager, ArrayList arraylist) {
		manager = feedmanager;
		channels = arraylist;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			Channel channelArray[] = (Channel[]) channels.toArray(new Channel[0]);
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onChannelsChanged(manager.pendingTasks, channelArray);
			}
		}
	}
}
