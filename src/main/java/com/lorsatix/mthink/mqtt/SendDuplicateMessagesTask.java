/*
 * Job queued by MqttConnectListener after a connect succeeds. It first changes the stored state of
 * each incomplete message that has no entry in pendingRequests, applying all updates in one
 * content-provider batch, and then republishes every PendingMessage still in pendingRequests with
 * the same context attached. Both steps share one try block, so a failed batch also skips the
 * resend.
 */
package com.lorsatix.mthink.mqtt;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.TTTalkDBProvider;

import java.util.ArrayList;
import java.util.Collection;

class SendDuplicateMessagesTask extends MqttJob {
  /**
   * Raw list of ChattMessage loaded by the connect listener; it is cast to that element type when
   * iterated.
   */
  private final ArrayList messages;
  
  final MqttConnectListener listener;
  
  SendDuplicateMessagesTask(final MqttConnectListener mqttConnectListener,
                            final int source,
                            final ArrayList messages) {
    super(source);
    
    this.listener = mqttConnectListener;
    this.messages = messages;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void execute() {
    try {
      // ---------------------------
      // update unsent message data
      // ---------------------------
      if (!messages.isEmpty()) {
        final ArrayList<ContentProviderOperation> listOperation = new ArrayList<ContentProviderOperation>();
        for (ChattMessage message : (ArrayList<ChattMessage>) messages) {
          // Messages still pending are skipped because they are republished below; only the rest
          // get a state change.
          if (!listener.controller.pendingRequests.containsKey(message.msgId)) {
            final ContentValues valuesMessage = new ContentValues();
            // State 3 becomes 5 and state 0 becomes 2; other states yield an update with no
            // values.
            if (message.msgState == 3)
              valuesMessage.put("msg_state", 5);
            else if (message.msgState == 0)
              valuesMessage.put("msg_state", 2);
            
            listOperation.add( //
                              ContentProviderOperation.newUpdate(ChattMessage.buildMessageIdUri(message.msgId)).withValues(valuesMessage).build());
          }
        }
        
        if (!listOperation.isEmpty())
          listener.controller.appContext.getContentResolver().applyBatch(TTTalkDBProvider.authority, listOperation);
      }
      
      // ----------------------
      // send unsent messages
      // ----------------------
      for (PendingMessage context : (Collection<PendingMessage>) listener.controller.pendingRequests.values()) {
        if (AppLogger.DEBUG || AppLogger.TRACE)
          AppLogger.warn("MQTTNController", "MQTTNConnectListener.onConnected - [sendDuplicate] sendDuplicate, messageId=" + context.messageId);
        
        // publish is used without a listener, so the attached context is the only link from the
        // acknowledgement back to its entry.
        listener.controller.publish(context.target, context.payload).setUserContext(context);
      }
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "MQTTNConnectListener.onConnected - Exception=" + e.getMessage(), e);
    }
  }
  
}
