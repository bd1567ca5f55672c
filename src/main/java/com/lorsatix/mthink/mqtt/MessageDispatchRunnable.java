/*
 * Passes one notification item to every message status listener, holding the messageListeners lock
 * for the whole loop. MessageResponseHandler posts this runnable to the main handler after storing
 * a feed.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.NotificationItem;

import java.util.ArrayList;

class MessageDispatchRunnable implements Runnable {
    final MessageResponseHandler handler;
    private final NotificationItem message;

    MessageDispatchRunnable(MessageResponseHandler handler, NotificationItem messageData)
    {
        this.handler = handler;
        this.message = messageData;
    }

    @Override
    public void run() {
        synchronized (handler.controller.service.messageListeners) {
            for (MessageStatusListener listener : (ArrayList<MessageStatusListener>) handler.controller.service.messageListeners)
                listener.onStatusReceived(message);
        }
    }
}
