/*
 * Posted by DeliveryCompleteTask after a type 1 acknowledgement updates the stored row; calls
 * onStateChanged with topic, state and messageId on each listener, under the lock of the listener
 * list reached through the task's controller service.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyMessageStateRunnable implements Runnable {
  final DeliveryCompleteTask task;
  
  private final String topic;
  /**
   * Holds the delivered message type, not a separate state code.
   */
  private final int    state;
  private final String messageId;
  
  NotifyMessageStateRunnable(final DeliveryCompleteTask deliveryCompleteTask,
                             final String topic, final int state, final String messageId) {
    super();
    
    this.task = deliveryCompleteTask;
    this.topic = topic;
    this.state = state;
    this.messageId = messageId;
  }
  
  @Override
  public void run() {
    synchronized (task.controller.service.connectionListeners) {
      for (MqttEventListener listener : (ArrayList<MqttEventListener>) task.controller.service.connectionListeners) {
        listener.onStateChanged(topic, state, messageId);
      }
    }
  }
}
