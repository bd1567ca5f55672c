/*
 * Delivers a media text event to each connection listener under the connectionListeners lock. The
 * body goes through TextFormatter.format with the sender inside the loop, so it is formatted once
 * for each listener rather than once for the event.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class NotifyDecodedRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final ChattRoom room;
    private final String body;

    NotifyDecodedRunnable(MessageArrivedTask event, String topic, String sender, ChattRoom room, String body)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.room = room;
        this.body = body;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onMediaMessageText(topic, sender, room, TextFormatter.format(sender, body));
        }
    }
}
