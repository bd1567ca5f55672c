/*
 * Sends a topic event with its sender and body to every connection listener.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyTripleRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final String body;

    NotifyTripleRunnable(MessageArrivedTask event, String topic, String sender, String body)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.body = body;
    }

    @Override
    public void run() {
        ArrayList<MqttEventListener> listeners = (ArrayList<MqttEventListener>) event.controller.service.connectionListeners;
        ArrayList<MqttEventListener> snapshot;
        synchronized (listeners) {
            // Listeners run on a copy made under the lock, so changes to the listener list during
            // the callbacks do not disturb the iteration, and the lock is released before any
            // listener runs.
            snapshot = new ArrayList<MqttEventListener>(listeners);
        }
        for (MqttEventListener listener : snapshot)
            listener.onTopicEvent(topic, sender, body);
    }
}
