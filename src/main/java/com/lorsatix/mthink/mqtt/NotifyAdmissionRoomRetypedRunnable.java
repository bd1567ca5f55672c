/*
 * Sends a file-message event with topic, sender, timestamp and room to every connection listener
 * through onFileMessage. The connectionListeners lock is held for the whole loop, so a listener
 * registration from another thread waits until all listeners have been called.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class NotifyAdmissionRoomRetypedRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final long timestamp;
    private final ChattRoom room;

    NotifyAdmissionRoomRetypedRunnable(MessageArrivedTask event, String topic, String sender, long timestamp, ChattRoom room)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.timestamp = timestamp;
        this.room = room;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onFileMessage(topic, sender, timestamp, room);
        }
    }
}
