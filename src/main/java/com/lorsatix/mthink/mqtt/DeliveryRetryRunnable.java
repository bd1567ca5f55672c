/*
 * Runnable that resends pending requests: only when the controller's MQTT client reports connected
 * and pendingRequests is not empty does it queue a DeliveryRetryTask on the controller's task
 * runner.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;

/** Resends the pending requests while the client is connected. */
class DeliveryRetryRunnable implements Runnable {
  
  final MqttController controller;
  
  DeliveryRetryRunnable(final MqttController mqttController) {
    super();
    
    this.controller = mqttController;
  }
  
  @Override
  public void run() {
    // check connection
    if (!controller.mqttClient.isConnected())
      return;
    if (AppLogger.DEBUG || AppLogger.TRACE)
      AppLogger.warn("MQTTNController", "mRunnableDeliveryComplete.run - [sendDuplicate] retry, missCount=[" + controller.pendingRequests.size() + "] -----------------------!!!");

    // send unsent messages
    if (controller.pendingRequests.isEmpty())
      return;
    
    // Id 5 tags the queued job; the publishing itself happens inside the task, not in this run
    // call.
    final DeliveryRetryTask job = new DeliveryRetryTask(this, 5);
    controller.taskRunner.enqueue(job);
  }
}
