/*
 * Runnable that gives one NotificationItem to every MessageStatusListener in the task's
 * messageListeners list. It stays synchronized on that list throughout.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.Iterator;

class ReadNotifier implements Runnable
{
    final PushMessageTask task;
    private final NotificationItem item;
    ReadNotifier(PushMessageTask task, NotificationItem item)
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
            // Each listener fetched in the body is called in the update clause, once and in list
            // order. An empty list does nothing.
            for(Iterator iterator = task.controller.controller.messageListeners.iterator(); iterator.hasNext(); listener.onStatusReceived(item))
                listener = (MessageStatusListener)iterator.next();
        }
    }
}
