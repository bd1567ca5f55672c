/*
 * Queued job that publishes a ReadHereMessage for a topic, built from the parsed QoS, a generated
 * sender id and the user name and encoded through userCache. The payload is wrapped in a type 11
 * PendingMessage that is attached to the delivery token.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.ReadHereMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class SendChatReadHereTask extends MqttJob {
  private final String topic;
  private final String qos;
  
  final MqttController controller;
  
  SendChatReadHereTask(MqttController mqttController, int callFrom, String topic, String qos) {
    super(callFrom);
    
    this.controller = mqttController;
    this.topic = topic;
    this.qos = qos;
  }

  @Override
  public void execute() {
    try {
      if (AppLogger.DEBUG || AppLogger.TRACE)
        AppLogger.error("MQTTNController", "sendChatReadHereMessage - sendChatReadHereMessage, topic=" + topic);
      
      final String senderNick = SessionConfig.getUserName();
      final String senderId = TextFormatter.generateMsgId(SessionConfig.getUserName());
      // A non-numeric qos throws here, and the catch logs it without sending anything.
      ReadHereMessage message = new ReadHereMessage(Integer.valueOf(qos).intValue(), senderId, senderNick);
      byte[] payload = controller.userCache.encode(message);
      // This context is not put into pendingRequests, so DeliveryRetryTask and
      // SendDuplicateMessagesTask never republish it; its acknowledgement reaches the default
      // branch of DeliveryCompleteTask.
      PendingMessage context = new PendingMessage(topic, 11, //
                                                  TextFormatter.generateMsgId(senderNick), message.getTimestamp(), payload);
      
      IMqttDeliveryToken deliverytoken = controller.publishWithListener(topic, context.payload, null);
      deliverytoken.setUserContext(context);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendChatReadHereMessage - MqttException - exception=" + e.getMessage(), e);
    }
  }

}
