/*
 * Queued job that changes the stored state of messages that TalkDataSet reports as incomplete. It
 * loads that list, builds one content-provider update per message addressed by its id URI, and
 * applies all of them together through the controller's application context.
 * SendDuplicateMessagesTask repeats the same state rules but skips messages still held in
 * pendingRequests.
 */
package com.lorsatix.mthink.mqtt;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.TTTalkDBProvider;
import com.lorsatix.mthink.store.TalkDataSet;

import java.util.ArrayList;

/** The core task to initial controller */
class ControlInitTask extends MqttJob {
  
  final MqttController controller;
  
  ControlInitTask(final MqttController mqttController, final int id) {
    super(id);
    
    this.controller = mqttController;
  }

  @Override
  public void execute() {
    try {
      // ---------------------------
      // update unsent message data
      // ---------------------------
      final ArrayList<ChattMessage> listMessage = TalkDataSet.getInstance().getIncompleteMessages();
      // An empty list skips the batch entirely, so no provider call is made.
      if (!listMessage.isEmpty()) {
        final ArrayList<ContentProviderOperation> listOperation = new ArrayList<ContentProviderOperation>();
        for (ChattMessage message : listMessage) {
          final ContentValues valuesMessage = new ContentValues();
          // State 3 becomes 5 and state 0 becomes 2; any other state still adds an update
          // operation, with no values set.
          if (message.msgState == 3)
            valuesMessage.put("msg_state", 5);
          else if (message.msgState == 0)
            valuesMessage.put("msg_state", 2);
          
          listOperation.add( //
                            ContentProviderOperation.newUpdate(ChattMessage.buildMessageIdUri(message.msgId)).withValues(valuesMessage).build());
        }
        
        // applyBatch sends every update to the provider in one call; an exception from it, or from
        // loading the list, is caught below and only logged.
        if (!listOperation.isEmpty())
          controller.appContext.getContentResolver().applyBatch(TTTalkDBProvider.authority, listOperation);
      }
    }
    catch (Exception e) {
      AppLogger.warn("MQTTNController", "[CONTROL_INIT] initialize exception=" + e.getMessage(), e);
    }
  }
  
}
