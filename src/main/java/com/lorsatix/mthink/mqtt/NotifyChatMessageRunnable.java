/*
 * Tells every registered MqttEventListener about a chat room, passing room.topic and the room
 * itself, while holding the connectionListeners lock so code using the same lock cannot change the
 * list mid-loop.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.ChattRoom;

import java.util.ArrayList;

class NotifyChatMessageRunnable implements Runnable {
  final MqttController controller;
  
  private final ChattRoom room;
  
  NotifyChatMessageRunnable(final MqttController mqttController, final ChattRoom chattRoom) {
    super();
    
    this.controller = mqttController;
    this.room = chattRoom;
  }
  
  @Override
  public void run() {
    synchronized (controller.connectionListeners) {
      for (MqttEventListener listener : (ArrayList<MqttEventListener>) controller.connectionListeners)
        listener.onChatMessage(room.topic, room);
    }
  }
  
}
