/*
 * Delivers a text message event, with topic, sender, timestamp and body, to every connection
 * listener.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyStringLongStringRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final long timestamp;
    private final String body;

    NotifyStringLongStringRunnable(MessageArrivedTask event, String topic, String sender, long timestamp, String body)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.timestamp = timestamp;
        this.body = body;
    }

    @Override
    public void run() {
        ArrayList<MqttEventListener> listeners = (ArrayList<MqttEventListener>) event.controller.service.connectionListeners;
        ArrayList<MqttEventListener> snapshot;
        synchronized (listeners) {
            // Only the copy is made under the lock. Listeners are called on the snapshot, so they
            // may add or remove listeners without affecting this loop, and other threads are not
            // blocked while the callbacks run.
            snapshot = new ArrayList<MqttEventListener>(listeners);
        }
        for (MqttEventListener listener : snapshot)
            listener.onTextMessage(topic, sender, timestamp, body);
    }
}
