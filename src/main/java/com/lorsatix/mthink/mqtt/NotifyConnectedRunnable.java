/*
 * Posted by MqttConnectListener after a connect succeeds; calls onConnected on each listener under
 * the connectionListeners lock.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyConnectedRunnable implements Runnable {
  final MqttConnectListener listener;
  
  NotifyConnectedRunnable(final MqttConnectListener mqttConnectListener) {
    super();
    
    this.listener = mqttConnectListener;
  }

  @Override
  public void run() {
    synchronized (listener.controller.connectionListeners) {
      // The list expression is evaluated before the loop variable exists, so it uses the field;
      // inside the loop listener is the loop variable.
      for (MqttEventListener listener : (ArrayList<MqttEventListener>) listener.controller.connectionListeners) {
        listener.onConnected();
      }
    }
  }
}
