/*
 * Hands one notification item, as a Runnable, to each registered message status listener.
 */
package com.lorsatix.mthink.mqtt;

/**
 * passes a notification item to all registered message listeners
 */
class FeedNotifier implements Runnable {
	private final com.lorsatix.mthink.store.NotificationItem feedItem;

	final PushResponseHandler handler;

	FeedNotifier( PushResponseHandler handler, com.lorsatix.mthink.store.NotificationItem feedItem ) {
		this.handler = handler;
		this.feedItem = feedItem;
	}

	@Override
	public void run() {
		// Locking the shared listener list keeps it from changing during the loop; every listener
		// is called while the lock is held.
		synchronized( this.handler.owner.controller.messageListeners ) {
			for( MessageStatusListener listener : this.handler.owner.controller.messageListeners ) {
				listener.onStatusReceived( this.feedItem );
			}
		}
	}
}
