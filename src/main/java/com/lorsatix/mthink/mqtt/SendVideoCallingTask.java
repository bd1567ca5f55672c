/*
 * Queued job that publishes a PushMessage to a topic. It turns the caller's string payload into
 * bytes, encodes the message through userCache, records a type 6 PendingMessage under a newly
 * generated id, and publishes with the caller's listener, attaching the context to the token for
 * DeliveryCompleteTask.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.PushMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class SendVideoCallingTask extends MqttJob {
  private final String qos;
  private final String payload;
  private final String topic;
  
  final MqttController  controller;
  
  private final IMqttActionListener listener;
  
  SendVideoCallingTask(MqttController mqttController, int callFrom, String qos, String payload, String topic, IMqttActionListener listener) {
    super(callFrom);
    
    this.controller = mqttController;
    
    this.qos = qos;
    this.payload = payload;
    this.topic = topic;
    this.listener = listener;
  }

  @Override
  public void execute() {
    try {
      System.currentTimeMillis();
      // getBytes uses the default charset; a non-numeric qos throws before anything is stored.
      PushMessage message = new PushMessage(Integer.valueOf(qos).intValue(), payload.getBytes());
      byte[] messagePayload = controller.userCache.encode(message);
      // The pending key comes from generateMsgId, not from the push payload.
      PendingMessage context = new PendingMessage(topic, 6, //
                                                  TextFormatter.generateMsgId(SessionConfig.getUserName()), message.getTimestamp(), messagePayload);
      controller.pendingRequests.put(context.messageId, context);
      
      // Publishes messagePayload, the same bytes given to the context, with the caller's listener.
      IMqttDeliveryToken deliverytoken = controller.publishWithListener(topic, messagePayload, listener);
      deliverytoken.setUserContext(context);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendVideoCalling - MqttException - exception=" + e.getMessage(), e);
    }
  }

}
