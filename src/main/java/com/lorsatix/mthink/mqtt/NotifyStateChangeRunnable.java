/*
 * Tells each listener, under the connectionListeners lock, that a topic changed, always with state
 * 6 and a read time of 0.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyStateChangeRunnable implements Runnable {
  final MqttController controller;
  
  private final String topic;
  
  NotifyStateChangeRunnable(final MqttController mqttController, final String topic) {
    super();
    
    this.controller = mqttController;
    this.topic = topic;
  }
  
  @Override
  public void run() {
    synchronized (controller.connectionListeners) {
      for (MqttEventListener listener : (ArrayList<MqttEventListener>) controller.connectionListeners)
        listener.onStateChangedWithTime(topic, 6, 0L);
    }
  }

}
