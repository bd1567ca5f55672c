/*
 * Reports a timed state change for a topic to every connection listener, always with state 9 and
 * the stored time, while holding the connectionListeners lock.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyLongRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final long time;

    NotifyLongRunnable(MessageArrivedTask event, String topic, long time)
    {
        this.event = event;
        this.topic = topic;
        this.time = time;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onStateChangedWithTime(topic, 9, time);
        }
    }
}
