/*
 * Runnable that tells every registered FeedListener that one channel changed. It wraps the channel
 * in a one-element array and passes the controller's pendingTasks registry, all while holding the
 * listeners lock.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent.Channel;

import java.util.ArrayList;

class ChannelChangedNotifier implements Runnable {
	final SyncDataController manager;
	private final Channel channel;

	ChannelChangedNotifier(SyncDataController feedmanager, Channel channel) {
		manager = feedmanager;
		this.channel = channel;
	}

	@Override
	public void run() {
		synchronized (manager.listeners) {
			Channel channels[] = new Channel[] { channel };
			for (FeedListener feedlistener : (ArrayList<FeedListener>) manager.listeners) {
				feedlistener.onChannelsChanged(manager.pendingTasks, channels);
			}
		}
	}
}
