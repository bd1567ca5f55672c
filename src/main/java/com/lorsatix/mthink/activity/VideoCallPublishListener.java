/*
 * Reacts to the result of the video-call publish. On success it starts an external app's entry
 * activity by explicit class name, with data built by buildTeleFaceSchema(false). On failure it
 * shows a network error dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.net.Uri;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class VideoCallPublishListener implements IMqttActionListener {

    VideoCallPublishListener(ChattActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(IMqttToken iMqttToken) {
        try {
            Intent i = new Intent();
            // The activity is named explicitly, so any failure to start it lands in the catch
            // below and is only logged.
            i.setClassName("air.thingthing", "air.thingthing.AppEntry");
            i.setData(Uri.parse(this.activity.buildTeleFaceSchema(false)));
            this.activity.startActivity(i);
            return;
        } catch (Exception e) {
            String TAG = "ChattActivity";
            AppLogger.debug(TAG, "sendVideoCalling - start Teleface Application, Exception=" + e.getMessage(), e);
            return;
        }
    }

    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        String TAG = "ChattActivity";
        if (AppLogger.DEBUG) {
            // Reading the reason code is wrapped so that a missing exception on the token cannot
            // stop the dialog below.
            try {
                AppLogger.debug(TAG, "onFailure - [PUBLISH] sendVideoCalling - reasonCode=" + iMqttToken.getException().getReasonCode(), throwable);
            } catch (Exception e) {
            }
        }
        // The dialog is shown whether or not debug logging is on.
        MessageDialogBuilder.show(this.activity, 4278190080L, StringResourceIds.error_network_server_connecting, null).show();
    }

    final ChattActivity activity;
}
