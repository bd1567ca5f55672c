/*
 * Handles the reply listing group accept notifications. parseText inserts every returned item into
 * the notification content provider in one batch. onSuccess then reloads the fragment's whole list
 * from the data store, notifies the adapter and reports how many items the reply held. Error or
 * empty replies change nothing, and failures are ignored.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentProviderOperation;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupAcceptList;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkDBProvider;

import java.util.ArrayList;

class NotificationSyncCallback implements ResultCallback {
    final NotificationFragment fragment;

    NotificationSyncCallback(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onStart(int requestCode, String url) {
    }

    @Override
    public ServerResponse parseText(int requestCode, String url, String text) {
        ResponseGroupAcceptList response = (ResponseGroupAcceptList) ServerResponse.parseResponse(ResponseGroupAcceptList.class, text);
        // Error or empty replies skip the database write; the response is still returned for
        // onSuccess.
        if (response.hasError() || response.isEmpty()) {
        } else {
            try {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // Each item becomes one insert built from its content values; all of them go
                // through a single applyBatch.
                for (NotificationItem item : (ArrayList<NotificationItem>) response.getAccepts()) {
                    ContentProviderOperation op = ContentProviderOperation.newInsert(NotificationItem.NOTIFICATION_URI)
                            .withValues(item.toContentValues())
                            .build();

                    ops.add(op);
                }

                if (!ops.isEmpty()) {
                    fragment.activity.getContentResolver().applyBatch(TTTalkDBProvider.authority, ops);
                }
            } catch (Exception e) {
                AppLogger.error("NotificationFragment", "onHttpSendResponse - Exception=" + e.getMessage(), e);
            }
        }
        return response;
    }

    @Override
    public void onSuccess(int requestCode, String url, ServerResponse response2) {
        ResponseGroupAcceptList response = (ResponseGroupAcceptList) response2;
        if (response.hasError()) {
        } else {
            // The list is rebuilt from the store, not the reply, so it also holds rows saved
            // earlier. The reported count covers only this reply's items.
            if (!response.isEmpty()) {
                ArrayList<NotificationItem> items = response.getAccepts();
                fragment.items.clear();
                ArrayList<NotificationItem> notifications = fragment.dataStore.getNotifications(fragment.storeCallback);

                fragment.items.addAll(notifications);
                fragment.adapter.notifyDataSetChanged();

                if (fragment.listener != null) {
                    fragment.listener.onItemsReceived(fragment, items.size());
                }
            }
        }
    }

    /**
     * Failures leave the current list unchanged.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, ErrorResponse error) {
    }
}
