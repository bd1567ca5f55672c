/*
 * Paho action listener for a connect attempt. On success it reports to the controller's one-shot
 * connectCallback; then, if the client still reports connected, it posts NotifyConnectedRunnable
 * to mainHandler, loads the incomplete messages from TalkDataSet and queues a
 * SendDuplicateMessagesTask that fixes their stored state and republishes pendingRequests. On
 * failure it only reports to connectCallback.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TalkDataSet;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** To handle the action connection with the mqtt broker */
public class MqttConnectListener implements IMqttActionListener {
  /**
   * Passed unchanged to whichever connectCallback method is called.
   */
  private MqttActionType context;
  
  final MqttController  controller;
  
  public MqttConnectListener(final MqttController mqttController, final MqttActionType context) {
    controller = mqttController;
    this.context = context;
  }
  
  @Override
  public void onSuccess(final IMqttToken token) {
    // connectCallback is set to null after one call, so a later success or failure does not call
    // it again.
    if (controller.connectCallback != null) {
      controller.connectCallback.onConnectSuccess(context, token);
      controller.connectCallback = null;
    }
    
    // connected, then sending miss message
    try {
      // The client is checked again here; if it is no longer connected, listeners are not notified
      // and nothing is resent.
      if (controller.mqttClient.isConnected()) {
        if (AppLogger.DEBUG || AppLogger.TRACE)
          AppLogger.warn("MQTTNController", "MQTTNConnectListener.onSuccess - [sendDuplicate] connected, missCount=[" + controller.pendingRequests.size() + "] -----------------------!!!");
        
        // notifying connection to the listeners
        
        controller.mainHandler.post(new NotifyConnectedRunnable(this));
        
        // load the unsent messages from DB
        ArrayList listMessage = TalkDataSet.getInstance().getIncompleteMessages();
        
        // then update them and resend the pending requests
        if (!controller.pendingRequests.isEmpty() || !listMessage.isEmpty()) {
          // Id 4 tags the job; it is queued only when the pending map or the loaded list has
          // something in it.
          final SendDuplicateMessagesTask sendDuplicateMessagesTask = new SendDuplicateMessagesTask(this, 4, listMessage);
          controller.taskRunner.enqueue(sendDuplicateMessagesTask);
        }
      }
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "MQTTNConnectListener.onSuccess - Exception=" + e.getMessage(), e);
    }
  }

  @Override
  public void onFailure(final IMqttToken token, final Throwable exception) {
    // Failure only clears the callback; pending requests stay in place for a later connect.
    if (controller.connectCallback != null) {
      controller.connectCallback.onConnectFailure(context, token, exception);
      controller.connectCallback = null;
    }
  }
}
