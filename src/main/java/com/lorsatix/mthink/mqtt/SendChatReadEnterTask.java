/*
 * Queued job that announces entering a topic for reading. It builds a SubscribeMessage from the
 * user name, the numeric user id, a generated sender id and a read start time, encodes it, records
 * it in pendingRequests as type 9 with the enter time as user context, and publishes it without a
 * listener. When the broker acknowledges it, DeliveryCompleteTask uses that enter time to mark the
 * topic's messages read and adjust the unread count.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.SubscribeMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class SendChatReadEnterTask extends MqttJob {
  private final long enterTime;
  private final String topic;
  
  final MqttController  controller;
  
  SendChatReadEnterTask(final MqttController mqttController, final int source, final long enterTime, final String topic) {
    super(source);
    
    this.controller = mqttController;
    
    this.enterTime = enterTime;
    this.topic = topic;
  }

  @Override
  public void execute() {
    try {
      // The start lies 10000 before the enter time and is clamped at zero: an enter time of 25000
      // gives 15000, one of 4000 gives 0.
      long readTimeStart = enterTime - 10000;
      if (readTimeStart < 0)
        readTimeStart = 0;
      
      if (AppLogger.DEBUG || AppLogger.TRACE)
        AppLogger.error("MQTTNController", "sendChatReadEnterMessage - sendReadMessageIds, topic=" + topic + ", readTimeStart=" + readTimeStart);
      
      String senderId = TextFormatter.generateMsgId(SessionConfig.getUserName());
      // DeviceInfo.getUserId must parse as an int, or the catch logs and nothing is sent.
      SubscribeMessage message = new SubscribeMessage(SessionConfig.getUserName(), //
                                                 Integer.valueOf(DeviceInfo.getUserId()).intValue(), //
                                                 senderId, readTimeStart);
      byte[] payload = controller.userCache.encode(message);
      // The pending key is a second generateMsgId call, separate from the sender id in the
      // payload; the stored Long is the original enterTime, not readTimeStart.
      PendingMessage context = new PendingMessage(topic, 9, //
                                                  TextFormatter.generateMsgId(SessionConfig.getUserName()), //
                                                  message.getTimestamp(), payload, Long.valueOf(enterTime));
      // Kept in pendingRequests so the retry tasks resend it until its acknowledgement arrives.
      controller.pendingRequests.put(context.messageId, context);
      
      // No listener is passed; the attached context is what DeliveryCompleteTask acts on.
      IMqttDeliveryToken deliverytoken = controller.publishWithListener(topic, context.payload, null);
      deliverytoken.setUserContext(context);
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "sendChatReadEnterMessage - Exception - exception=" + e.getMessage(), e);
    }
  }

}
