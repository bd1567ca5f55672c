/*
 * Runnable that passes its NotificationItem to each MessageStatusListener in the task's
 * messageListeners list. It holds the list's lock so that adds and removes wait.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.Iterator;

class FailedNotifier implements Runnable
{
    final PushMessageTask task;
    private final NotificationItem item;
    FailedNotifier(PushMessageTask task, NotificationItem item)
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
            // The update clause calls the listener the body just fetched. An exception from one
            // listener skips the remaining ones.
            for(Iterator iterator = task.controller.controller.messageListeners.iterator(); iterator.hasNext(); listener.onStatusReceived(item))
                listener = (MessageStatusListener)iterator.next();
        }
    }
}
