/*
 * Runnable that hands one NotificationItem to each MessageStatusListener in the messageListeners
 * list reached through its PushMessageTask. It holds that list's lock for the whole pass.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.Iterator;

class ArrivedNotifier implements Runnable {
    final PushMessageTask task;
    private final NotificationItem item;

    ArrivedNotifier(PushMessageTask task, NotificationItem item) {

        this.task = task;
        this.item = item;
    }

    @Override
    public void run() {
        synchronized(task.controller.controller.messageListeners) {
            MessageStatusListener listener;
            // The update clause calls the listener fetched by the body, so listeners run once each
            // in list order. One that throws stops the rest.
            for(Iterator iterator = task.controller.controller.messageListeners.iterator(); iterator.hasNext(); listener.onStatusReceived(item))
                listener = (MessageStatusListener)iterator.next();
        }
    }
}
