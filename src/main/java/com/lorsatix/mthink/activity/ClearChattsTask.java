/*
 * Deletes the current room's stored messages off the main thread, then empties the in-memory list
 * and redraws the chat only on success.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattMessage;

class ClearChattsTask extends AsyncTask<Void, Void, Boolean> {

    final ChattActivity activity;

    ClearChattsTask(ChattActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected Boolean doInBackground(Void... arg0) {
        try {
            final String topic = activity.room.topic;
            // An empty topic aborts with false, leaving both the database and the list untouched.
            if (TextUtils.isEmpty(topic)) {
                AppLogger.error("ChattActivity", "clearChatts - topic is NULL !!!");
                return false;
            }
            // countMediaMessages runs before the delete, while the messages are still stored.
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
        onClearFinished(success);
    }

    /**
     * Called from onPostExecute on the main thread, so it may change the list and adapter.
     */
    protected void onClearFinished(Boolean success) {
        if (success) {
            activity.messages.clear();
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
