/*
 * Queued job that publishes a ReadLeaveMessage for a topic with the parsed QoS, a generated sender
 * id and the user name. The encoded payload is recorded as a type 10 PendingMessage in
 * pendingRequests before publishing, so the retry tasks resend it until an acknowledgement removes
 * it.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.ReadLeaveMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class SendChatReadLeaveTask extends MqttJob {
  private final String topic;
  private final String qos;
  
  final MqttController controller;
  
  SendChatReadLeaveTask(final MqttController mqttController, final int id, final String topic, final String qos) {
    super(id);
    
    this.controller = mqttController;
    this.topic = topic;
    this.qos = qos;
  }

  @Override
  public void execute() {
    try {
      if (AppLogger.DEBUG || AppLogger.TRACE)
        AppLogger.error("MQTTNController", "sendChatReadLeaveMessage - sendChatReadLeaveMessage, topic="
                                        + topic);
      
      final String senderNick = SessionConfig.getUserName();
      final String senderId = TextFormatter.generateMsgId(SessionConfig.getUserName());
      // A non-numeric qos throws here, before anything is recorded, and is only logged.
      ReadLeaveMessage message = new ReadLeaveMessage(Integer.valueOf(qos).intValue(), senderId, senderNick);
      byte[] payload = controller.userCache.encode(message);
      // The pending key comes from its own generateMsgId call, separate from the sender id inside
      // the payload.
      PendingMessage context = new PendingMessage(topic, 10, //
                                                  TextFormatter.generateMsgId(senderNick), message.getTimestamp(), payload);
      controller.pendingRequests.put(context.messageId, context);
      
      IMqttDeliveryToken deliverytoken = controller.publishWithListener(topic, context.payload, null);
      // DeliveryCompleteTask removes type 10 entries and then takes its default branch, so no
      // listener is notified.
      deliverytoken.setUserContext(context);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendChatLeaveHereMessage - MqttException - exception=" + e.getMessage(), e);
    }
  }
}
