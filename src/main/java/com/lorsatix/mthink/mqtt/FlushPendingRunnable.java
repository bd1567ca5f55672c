/*
 * Delivers the queued arrived chat messages to every connection listener in one call, then empties
 * that queue. When the memory cache is on, it also sends one read acknowledgement per topic in
 * sentMessages and then empties that map. Both steps run while holding the connectionListeners
 * lock.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.store.ChattMessage;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

class FlushPendingRunnable implements Runnable {
    final MqttController service;

    FlushPendingRunnable(MqttController service)
    {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (service.connectionListeners) {
            // The queue is copied into an array before the listeners run, so the array they
            // receive stays intact after the clear below.
            ChattMessage[] messages = service.arrivedChats.toArray(new ChattMessage[0]);
            for (MqttEventListener listener : (ArrayList<MqttEventListener>) service.connectionListeners)
                listener.onMessagesLoaded(messages);

            service.arrivedChats.clear();

            if (AppConfig.memoryCacheEnabled) {
                if (!service.sentMessages.isEmpty()) {
                    // Example: with entries roomA→42 and roomB→7, sendReadAck runs once with
                    // (roomA, 42) and once with (roomB, 7), in the map's key order, and then the
                    // map is cleared.
                    Iterator<String> iterRoom = ((AbstractMap<String, Long>) service.sentMessages).keySet().iterator();
                    while (iterRoom.hasNext()) {
                        String topic = iterRoom.next();
                        long msgId = service.sentMessages.get(topic);

                        // send read ack.
                        service.sendReadAck(topic, msgId);
                    }
                    service.sentMessages.clear();
                }
            }
        }
    }
}
