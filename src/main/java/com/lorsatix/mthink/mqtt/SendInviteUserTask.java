/*
 * Queued job that publishes an AdmissionMessage to a topic, carrying the parsed QoS, a generated
 * sender id and the caller's string payload. The encoded bytes are stored as a type 4
 * PendingMessage keyed by that same sender id, then published with the caller's listener and the
 * context attached to the token.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.AdmissionMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class SendInviteUserTask extends MqttJob {
  private final String qos;
  private final String payload;
  private final String topic;
  
  final MqttController controller;
  
  private final IMqttActionListener listener;
  
  SendInviteUserTask(MqttController mqttController, int callFrom, String qos, String payload, String publishTopic, IMqttActionListener listener) {
    super(callFrom);
    
    this.controller = mqttController;
    this.qos = qos;
    this.payload = payload;
    this.topic = publishTopic;
    this.listener = listener;
  }

  @Override
  public void execute() {
    try {
      String senderId = TextFormatter.generateMsgId(SessionConfig.getUserName());
      // A non-numeric qos throws here and nothing is recorded or sent.
      AdmissionMessage message = new AdmissionMessage(Integer.valueOf(qos).intValue(), senderId, payload);
      
      byte[] messagePayload = controller.userCache.encode(message);
      
      // Unlike the read tasks, the sender id is also the pending key, so the id in the payload
      // matches the entry DeliveryCompleteTask removes.
      PendingMessage context = new PendingMessage(topic, 4, //
                                                  senderId, message.getTimestamp(), messagePayload);
      controller.pendingRequests.put(context.messageId, context);

      // The caller's listener goes straight to publishWithListener; a publish that throws leaves
      // the entry in pendingRequests for the retry tasks.
      IMqttDeliveryToken deliverytoken = controller.publishWithListener(topic, context.payload, listener);
      deliverytoken.setUserContext(context);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendInviteUserMessage - MqttException - exception=" + e.getMessage(), e);
    }
  }
  
}
