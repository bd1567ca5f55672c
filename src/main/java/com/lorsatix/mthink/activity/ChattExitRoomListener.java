/*
 * Reacts to the result of publishing the exit-room MQTT message. On success it closes the drawer
 * if it is open and asks the server to exit the room, keeping the request handle on the activity.
 * On failure it logs the reason code when logging is on and shows a network error dialog.
 */
package com.lorsatix.mthink.activity;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ChattExitRoomListener implements IMqttActionListener {

    final ChattActivity activity;

    ChattExitRoomListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        if (activity.drawerLayout.isDrawerOpen(activity.drawerMenuPane)) {
            // Posting to the list view runs the drawer close on the UI thread, since MQTT action
            // callbacks may arrive on another thread.
            activity.listView.post(new ChattCloseDrawerRunnable(ChattExitRoomListener.this));
        }
        // The request handle is kept in exitRoomTask on the activity.
        activity.exitRoomTask = ServerAPIs.requestChattRoomExit(activity, 6, activity.userSecret,
                activity.room.type, activity.room.topic, activity.resultCallback);
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        if (AppLogger.enabled) {
            // Reading the reason code can throw, for example when the token holds no exception;
            // the catch keeps logging from stopping the error dialog.
            try {
                int reasonCode = asyncActionToken.getException().getReasonCode();
                AppLogger.debug("ChattActivity", "onFailure - [PUBLISH] sendExitRoomMessage - reasonCode=" + reasonCode, exception);
            } catch (Exception ignore) {
            }
        }
        // The error dialog is shown whether or not logging is enabled.
        CustomDialog dialog = MessageDialogBuilder.show(activity,
        		0xFF000000L,
        		StringResourceIds.error_network_server_connecting, null);
        dialog.show();
    }
}
