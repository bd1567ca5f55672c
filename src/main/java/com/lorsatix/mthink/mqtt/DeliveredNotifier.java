/*
 * Runnable that delivers its NotificationItem to every MessageStatusListener in the list reached
 * through the PushMessageTask. It does so while synchronized on that list.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.Iterator;

class DeliveredNotifier implements Runnable
{
    final PushMessageTask task;
    private final NotificationItem item;
    DeliveredNotifier(PushMessageTask task, NotificationItem item)
    {
        super();
        this.task = task;
        this.item = item;
    }

    @Override
    public void run()
    {
        synchronized(task.controller.controller.messageListeners) {
            MessageStatusListener listener;
            // Each listener is fetched in the body and called in the update clause, in list order.
            // An empty list makes this a no-op.
            for(Iterator iterator = task.controller.controller.messageListeners.iterator(); iterator.hasNext(); listener.onStatusReceived(item))
                listener = (MessageStatusListener)iterator.next();
        }
    }
}
