/*
 * Job that republishes every entry in the controller's pendingRequests, reaching the controller
 * through the DeliveryRetryRunnable that queued it.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;

import java.util.Collection;

/** The core task to complete the retry of the delivery message */
class DeliveryRetryTask extends MqttJob {
  
  final DeliveryRetryRunnable task;
  
  DeliveryRetryTask(final DeliveryRetryRunnable deliveryRetryRunnable, final int id) {
    super(id);
    
    this.task = deliveryRetryRunnable;
  }

  @Override
  public void execute() {
    try {
      for (PendingMessage context : (Collection<PendingMessage>) task.controller.pendingRequests.values()) {
        if (AppLogger.DEBUG || AppLogger.TRACE)
          AppLogger.warn("MQTTNController", "mRunnableDeliveryComplete.run - [sendDuplicate] retry, messageId=" + context.messageId);
        
        // Each new token gets the same PendingMessage as its context, so DeliveryCompleteTask can
        // remove the entry on acknowledgement. An exception ends the loop, leaving later entries
        // for a following pass.
        task.controller.publish(context.target, context.payload).setUserContext(context);
      }
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "mRunnableDeliveryComplete.run - [sendDuplicate] retry, Exception=" + e.getMessage(), e);
    }
  }
  
}
