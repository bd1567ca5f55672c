/*
 * Carries topic, sender, body and timestamp, supplied by a MessageArrivedTask, to the connection
 * listeners of the controller's service through onPropertiesEvent, holding the connectionListeners
 * lock for the whole loop.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

/**
 * Sends a properties event to every connection listener. The extras argument is always null here.
 */
class NotifyPeerReadEnterRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final String body;
    private final long timestamp;

    NotifyPeerReadEnterRunnable(MessageArrivedTask event, String topic, String sender, String body, long timestamp)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.body = body;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            // Every listener gets the same values in list order; an exception from one listener
            // ends the loop and the listeners after it are skipped.
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onPropertiesEvent(topic, sender, body, timestamp, null);
        }
    }
}
