/*
 * Leaves the current chat room off the main thread. It drops the room's remote MQTT topic, deletes
 * the room and reports its removal when the room allows leaving, then deletes the room's stored
 * messages. On success the activity closes through onBackPressed2; on failure it stays open.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattMessage;

class ExitRoomTask extends AsyncTask<Void, Void, Boolean> {

    final ChattActivity activity;

    ExitRoomTask(ChattActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected Boolean doInBackground(Void... arg0) {
        if (AppLogger.enabled || AppLogger.verbose) {
            AppLogger.debug("ChattActivity", "runTaskExitRoom - try to exit room ["
                    + activity.room.getDisplayName(activity) + "]");
        }
        try {
            final String topic = activity.room.topic;
            // An empty topic stops the task before any step runs, returning false.
            if (TextUtils.isEmpty(topic)) {
                AppLogger.error("ChattActivity", "exitRoom - topic is NULL !!!");
                return false;
            }
            activity.mqttController.removeRemoteRoomTopic(topic);
            // Rooms that cannot be left keep their record and only lose their remote topic and
            // stored messages.
            if (activity.room.canLeave()) {
                activity.room.delete2(activity);
                activity.syncController.postFolderRemoved(activity.room);
            }
            activity.dataSet.countMediaMessages(topic, activity.userSecret);
            final Uri chattsUri = ChattMessage.buildTopicUri(topic);
            ContentResolver resolver = activity.getContentResolver();
            resolver.delete(chattsUri, null, null);
        } catch (Exception e) {
            AppLogger.debug("ChattActivity", "clearChatts - Exception=" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onExitFinished(success);
    }

    protected void onExitFinished(Boolean success) {
        if (success) {
            activity.onBackPressed2();
        }
    }
}
