/*
 * Runnable posted on the main handler after a new-feed push; run delivers its notification to
 * every listener in the shared list, synchronizing on that list so iteration does not interleave
 * with other code that locks it.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

class FeedNotifyTask implements Runnable {

    final PushMessageTask owner;
    private final NotificationItem notification;

    FeedNotifyTask(PushMessageTask owner, NotificationItem noti) {
        this.owner = owner;
        this.notification = noti;
    }

    @Override
    public void run() {
        synchronized (owner.controller.controller.messageListeners) {
            for (MessageStatusListener listener : owner.controller.controller.messageListeners) {
                listener.onStatusReceived(this.notification);
            }
        }
    }

}
