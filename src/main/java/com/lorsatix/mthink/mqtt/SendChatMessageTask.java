/*
 * Queued job that publishes a stored ChattMessage. It maps the content type code to a
 * ContentsType, wraps it with the message time, QoS, id, recipients and remote JSON in a
 * ChatMessage, encodes it through the controller's userCache, and records a PendingMessage under
 * the message id before publishing. The delivery token carries that PendingMessage so
 * DeliveryCompleteTask can clear it, while PublishActionListener wraps the caller's listener
 * together with the message and context.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.payload.ChatMessage;
import com.lorsatix.mthink.mqtt.payload.ContentsType;
import com.lorsatix.mthink.store.ChattMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;

class SendChatMessageTask extends MqttJob {
  private final ChattMessage          message;
  /**
   * QoS as a decimal string; a non-numeric value throws NumberFormatException before anything is
   * recorded, and the generic catch only logs it.
   */
  private final String                qos;
  
  final MqttController controller;
  
  /**
   * Caller's listener, handed to PublishActionListener rather than used directly.
   */
  private final IMqttActionListener   listener;
  
  SendChatMessageTask(final MqttController mqttController, final int id,
                      final ChattMessage message, final String qos, final IMqttActionListener listener) {
    super(id);
    
    this.controller = mqttController;
    this.message = message;
    this.qos = qos;
    this.listener = listener;
  }
  
  @Override
  public void execute() {
    try {
      byte[] payload = null;
      
      ContentsType contentType = ContentsType.TEXT;
      // Codes 1, 2, 3 and 4 select TEXT, IMAGE, VIDEO and FILE; any other code keeps the TEXT
      // default, so for example 7 is sent as text.
      if (message.contentType == 1)
        contentType = ContentsType.TEXT;
      else if (message.contentType == 4)
        contentType = ContentsType.FILE;
      else if (message.contentType == 2)
        contentType = ContentsType.IMAGE;
      else if (message.contentType == 3)
        contentType = ContentsType.VIDEO;
      
      ChatMessage chatMessage = new ChatMessage(contentType, message.msgTime, //
                                                Integer.valueOf(qos).intValue(), //
                                                message.msgId, //
                                                message.getRecipients(), //
                                                message.toRemoteJson());
      payload = controller.userCache.encode(chatMessage);
      
      PendingMessage context = new PendingMessage(message.topic, message.msgType, message.msgId, message.msgTime, payload);
      // Recording before publishing means a publish that throws still leaves the entry for
      // DeliveryRetryTask or SendDuplicateMessagesTask to resend.
      controller.pendingRequests.put(context.messageId, context);
      
      IMqttDeliveryToken deliverytoken = controller.publishWithListener( //
                                                                        message.topic, context.payload, //
                                                                        new PublishActionListener(this, listener, message, context));
      // The context is attached after publishWithListener returns; DeliveryCompleteTask reads it
      // from the token to find the entry to remove.
      deliverytoken.setUserContext(context);
      
      if (AppLogger.DEBUG || AppLogger.TRACE)
        AppLogger.warn("MQTTNController", "sendChatMessage - [DELIVERY-PUT] messageId=" + context.messageId + ", timeStamp=" + message.msgTime);
    }
    catch (MqttException e) {
      AppLogger.warn("MQTTNController", "sendChatMessage - MqttException - exception=" + e.getMessage(), e);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendChatMessage - Exception - exception=" + e.getMessage(), e);
    }
  }
  
}
