/*
 * Posted by DeliveryCompleteTask after a read update for a non-zero read time; each listener's
 * onStateChangedWithTime gets the topic, the message type as state, and that read time, under the
 * connectionListeners lock.
 */
package com.lorsatix.mthink.mqtt;

import java.util.ArrayList;

class NotifyReadStateRunnable implements Runnable {
  final DeliveryCompleteTask task;
  
  private final String topic;
  private final int    state;
  /**
   * The enter time stored in the delivery context, not the earlier cutoff sent inside the
   * read-enter message.
   */
  private final long   readTime;
  
  NotifyReadStateRunnable(final DeliveryCompleteTask deliveryCompleteTask, final String topic,
                          final int state, final long readTime) {
    super();
    
    this.task = deliveryCompleteTask;
    this.topic = topic;
    this.state = state;
    this.readTime = readTime;
  }
  
  @Override
  public void run() {
    synchronized (task.controller.service.connectionListeners) {
      for (MqttEventListener listener : (ArrayList<MqttEventListener>) task.controller.service.connectionListeners) {
        listener.onStateChangedWithTime(topic, state, readTime);
      }
    }
  }
}
