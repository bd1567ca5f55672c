/*
 * Runnable that sends its NotificationItem to each MessageStatusListener in the messageListeners
 * list reached through its PushMessageTask. It holds that list's lock during the loop.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.Iterator;

class SentNotifier implements Runnable
{
    final PushMessageTask task;
    private final NotificationItem item;
    SentNotifier(PushMessageTask task, NotificationItem item)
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
            // The update clause calls the listener the body fetched, in list order. A throwing
            // listener prevents the later ones from being called.
            for(Iterator iterator = task.controller.controller.messageListeners.iterator(); iterator.hasNext(); listener.onStatusReceived(item))
                listener = (MessageStatusListener)iterator.next();
        }
    }
}
