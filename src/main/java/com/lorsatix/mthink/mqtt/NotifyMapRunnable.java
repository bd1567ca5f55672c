/*
 * Sends a properties event with its extras map to every connection listener under the
 * connectionListeners lock. The map is passed by reference, so all listeners receive the same
 * instance and see any change an earlier listener made to it.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;
import java.util.HashMap;

class NotifyMapRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final String body;
    private final long timestamp;
    private final HashMap extras;

    NotifyMapRunnable(MessageArrivedTask event, String topic, String sender, String body, long timestamp, HashMap extras)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.body = body;
        this.timestamp = timestamp;
        this.extras = extras;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onPropertiesEvent(topic, sender, body, timestamp, extras);
        }
    }
}
