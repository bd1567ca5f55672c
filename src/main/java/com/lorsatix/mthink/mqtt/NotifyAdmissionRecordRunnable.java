/*
 * Reports one chat message record to every connection listener, holding the connectionListeners
 * lock. The room passed on is the given one when it is non-null and saved, and otherwise the chat
 * room from the fallback response. So fallback must be non-null whenever room is null or unsaved.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.response.ChatRoomPostResponse;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class NotifyAdmissionRecordRunnable implements Runnable {
    final MessageArrivedTask event;
    private final String topic;
    private final ChattRoom room;
    private final ChatRoomPostResponse fallback;
    private final ChattMessage state;

    NotifyAdmissionRecordRunnable(MessageArrivedTask event, String topic, ChattRoom room, ChatRoomPostResponse fallback, ChattMessage state)
    {
        this.event = event;
        this.topic = topic;
        this.room = room;
        this.fallback = fallback;
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (event.controller.service.connectionListeners) {
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) event.controller.service.connectionListeners)
                listener.onChatMessageRecord(topic,
                        room != null && room.isSaved() ? room : fallback.chatRoom, state);
        }
    }
}
