/*
 * Handles a broker delivery acknowledgement as a queued job. It cancels the service's ack timeout,
 * then reads the PendingMessage attached to the delivery token and drops that entry from
 * pendingRequests. For message type 1 it sets the stored message's msg_state to 1 and posts a
 * state notification; for type 9 it marks the topic's unread rows as read, lowers the topic's
 * unread counter and posts a read-time notification. Other types are only removed. The controller
 * field reaches pendingRequests, chatStore, mainHandler and the listener list through its service.
 */
package com.lorsatix.mthink.mqtt;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.TalkDataSet;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/** The core task to complete the delivery message */
class DeliveryCompleteTask extends MqttJob {
  /**
   * Token whose user context was set by the task that published the message; it is the only link
   * back to the pending entry.
   */
  private final IMqttDeliveryToken deliveryToken;
  
  final MqttControllerCallback controller;
  
  DeliveryCompleteTask(final MqttControllerCallback callbackHandler,
                       final int id,
                       final IMqttDeliveryToken token) {
    super(id);
    
    this.controller = callbackHandler;
    
    deliveryToken = token;
  }

  @Override
  public void execute() {
    // The timeout is cancelled before the context is checked, so even an acknowledgement with no
    // context stops it.
    controller.service.cancelAckTimeout();
    
    // complete delivery
    final PendingMessage deliveryContext = (PendingMessage) deliveryToken.getUserContext();
    // Without a context there is no messageId to remove, so the acknowledgement is only logged.
    if (deliveryContext == null) {
      AppLogger.error("MQTTNController", "deliveryComplete - delivery complete, DeliveryContext is NULL");
    }
    else {
      final String topic = deliveryContext.target;
      final String messageId = deliveryContext.messageId;
      final int messageType = deliveryContext.messageType;
      // A null or empty messageId likewise leaves pendingRequests unchanged.
      if (TextUtils.isEmpty(messageId)) {
        AppLogger.error("MQTTNController", "deliveryComplete - [NAVER GET HERE] messageId is NULL");
      }
      else {
        try {
          // The entry is removed before the state update below, so a later retry pass no longer
          // republishes it even if that update throws.
          if (AppLogger.DEBUG || AppLogger.TRACE)
            AppLogger.warn("MQTTNController", //
                        "deliveryComplete - [DELIVERY-REMOVE] delivery complete, messageId=" + messageId + ", containsKey=" + controller.service.pendingRequests.containsKey(messageId));
          
          // remove the delivery from pending messages
          controller.service.pendingRequests.remove(messageId);
          
          // do next jobs by type
          switch (messageType) {
            // Type 1: the row addressed by buildMessageIdUri(messageId) gets msg_state 1, then
            // listeners are told with the type itself as the state value.
            case 1: {
              final ContentValues values = new ContentValues();
              values.put("msg_state", 1);
              
              final Uri uriMsg = ChattMessage.buildMessageIdUri(messageId);
              controller.context.getContentResolver().update(uriMsg, values, null, null);
              
              controller.service.mainHandler.post(new NotifyMessageStateRunnable(this, topic, messageType, messageId));
              
              break;
            }
            case 9: {
              // Type 9 contexts carry a Long in userContext, as SendChatReadEnterTask sets it from
              // the enter time; any other object type throws ClassCastException, which the catch
              // below logs.
              final long readTime = (Long) deliveryContext.userContext;
              // A readTime of 0 skips both the update and the notification.
              if (readTime != 0) {
                final ContentValues values = new ContentValues();
                values.put("msg_read", 1);
                
                // Matches this topic's unread rows with msg_time at or after readTime. The changed count
                // is subtracted from the topic's unread counter, e.g. 3 rows updated adjusts it by
                // -3.
                int readCount = controller.context.getContentResolver().update( //
                                                                               ChattMessage.chattUri, values, //
                                                                               "topic=? AND msg_time >= ? AND msg_read = 0", new String[] { topic, TalkDataSet.longToString(readTime) });
                controller.service.chatStore.addCountForKey(topic, -readCount);
                if (AppLogger.DEBUG || AppLogger.TRACE)
                  AppLogger.debug("MQTTNController", "[DELIVER_COMPLETE.MSG_READMSG] deliveryComplete - read Message, delivery complete, readCount=" + readCount);
                
                // Listeners get the read time, not the changed count, and run on whatever thread
                // mainHandler serves.
                controller.service.mainHandler.post(new NotifyReadStateRunnable(this, topic, messageType, readTime));
              }
              
              break;
            }
            default: {
              
            }
          }
        }
        catch (Exception e) {
          AppLogger.warn("MQTTNController", "deliveryComplete - Exception=" + e.getMessage(), e);
        }
      }
    }
  }
  
}
