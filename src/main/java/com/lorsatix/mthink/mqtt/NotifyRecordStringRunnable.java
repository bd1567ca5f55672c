/*
 * Delivers a media message event with topic, sender, room and message to every connection listener
 * through onMediaMessage. Unlike the record runnables, it passes the room as given, with no saved
 * check and no fallback. The connectionListeners lock is held throughout.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class NotifyRecordStringRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final String sender;
    private final ChattRoom room;
    private final ChattMessage state;

    NotifyRecordStringRunnable(MessageArrivedTask event, String topic, String sender, ChattRoom room, ChattMessage state)
    {
        this.event = event;
        this.topic = topic;
        this.sender = sender;
        this.room = room;
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onMediaMessage(topic, sender, room, state);
        }
    }
}
