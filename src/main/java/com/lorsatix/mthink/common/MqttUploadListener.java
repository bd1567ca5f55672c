/*
 * Receives the result of the MQTT send that uploadFile starts for one uploaded attachment. Only
 * failure is acted on: every upload listener gets onUploadFailure for that attachment.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import com.lorsatix.mthink.store.ChattAttachment;

class MqttUploadListener implements IMqttActionListener {
    final ChatFileUploader uploader;
    private final ChattAttachment chatt;

    MqttUploadListener(final ChatFileUploader uploader, final ChattAttachment chatt) {
        super();
        this.uploader = uploader;
        this.chatt = chatt;
    }

    @Override
    public void onFailure(final IMqttToken iMqttToken, final Throwable throwable) {
        // Listeners are called directly on the thread that delivers this callback, not posted
        // through the uploader's handler.
        synchronized (uploader.listeners) {
            for (final FileUploadListener listener : (ArrayList<FileUploadListener>) uploader.listeners) {
                listener.onUploadFailure(this.chatt);
            }
        }
    }

    /**
     * No notice on MQTT success; onUploadSuccess is posted by UploadHttpCallback instead.
     */
    @Override
    public void onSuccess(final IMqttToken iMqttToken) {
    }
}
