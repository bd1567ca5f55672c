/*
 * Hands a notice, with its topic and the raw payload string, to every connection listener's
 * onNotice, holding the connectionListeners lock for the whole loop.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyTopicListenersRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String payload;

    NotifyTopicListenersRunnable(MessageArrivedTask event, String topic, String payload)
    {
        this.event = event;
        this.topic = topic;
        this.payload = payload;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onNotice(topic, payload);
        }
    }
}
