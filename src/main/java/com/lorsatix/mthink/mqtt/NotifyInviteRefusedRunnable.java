/*
 * Forwards a NotificationItem from a MessageArrivedTask to the registered message status listeners
 * via onStatusReceived, in list order.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.ArrayList;

/**
 * Delivers one NotificationItem to every message status listener, holding the messageListeners
 * lock during the loop.
 */
class NotifyInviteRefusedRunnable implements Runnable {
    final MessageArrivedTask event;
    private final NotificationItem message;

    NotifyInviteRefusedRunnable(MessageArrivedTask event, NotificationItem messageData)
    {
        this.event = event;
        this.message = messageData;
    }

    @Override
    public void run() {
        // With an empty listener list the item is simply dropped; nothing keeps it for a listener
        // added later. A listener that throws ends the loop, so later listeners do not get it.
        synchronized (event.controller.service.messageListeners) {
            for (MessageStatusListener listener : (ArrayList<MessageStatusListener>) event.controller.service.messageListeners)
                listener.onStatusReceived(message);
        }
    }
}
