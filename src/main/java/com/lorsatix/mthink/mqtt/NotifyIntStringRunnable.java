/*
 * Forwards one arrived message, with its topic, integer code, sender, body and timestamp, to every
 * connection listener's onMessageArrived. The lock stays held until the last listener returns. The
 * loop casts connectionListeners, so the field must hold an ArrayList.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyIntStringRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final int code;
    private final String sender;
    private final String body;
    private final long timestamp;

    NotifyIntStringRunnable(MessageArrivedTask event, String topic, int code, String sender, String body, long timestamp)
    {
        this.event = event;
        this.topic = topic;
        this.code = code;
        this.sender = sender;
        this.body = body;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onMessageArrived(topic, code, sender, body, timestamp);
        }
    }
}
