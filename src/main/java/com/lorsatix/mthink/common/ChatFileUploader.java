/*
 * Uploads chat attachments and reports each upload's progress to registered FileUploadListener
 * objects. upload() records each eligible attachment in pendingUploads under its key and starts an
 * HTTP transfer with an UploadHttpCallback, which finds the entry again by request code. When the
 * transfer succeeds, the callback calls uploadFile to send the message over MQTT. Every walk of
 * listeners holds that list's lock.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.store.ChattAttachment;
import com.lorsatix.mthink.store.ChattMessage;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatFileUploader {
    /**
     * Attachments with a transfer in flight, keyed by keyOf; UploadHttpCallback reads these
     * entries and removes them by the request code it receives.
     */
    ConcurrentHashMap pendingUploads;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the uploader, and that thread must have one.
     */
    Handler handler;
    ArrayList listeners;
    private static ChatFileUploader instance;

    static {
        ChatFileUploader.instance = null;
    }

    public ChatFileUploader() {
        this.pendingUploads = new ConcurrentHashMap();
        this.handler = new Handler();
        this.listeners = new ArrayList();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ChatFileUploader getInstance() {
        if (ChatFileUploader.instance == null) {
            ChatFileUploader.instance = new ChatFileUploader();
        }
        return ChatFileUploader.instance;
    }

    public void addListener(final FileUploadListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(final FileUploadListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    // The message row id doubles as the HTTP request code.
    private Integer keyOf(final ChattAttachment chatt) {
        return (int) chatt.rowId;
    }

    // Sends the chat message of an uploaded attachment over MQTT.
    void uploadFile(final ChattAttachment chatt) {
        final String secret = DeviceInfo.getUserId();
        final Context context = TTTalkApplication.appContext;
        // MqttUploadListener reports a failed MQTT send to the listeners, but a successful one
        // produces no notice.
        MqttController.getInstance(context).sendStoreChat(context, secret, chatt, new MqttUploadListener(this, chatt));
    }

    /**
     * Writes localSn and attachmentKey onto each saved, plain-content message, which must be a
     * ChattAttachment or the cast throws, then starts its transfer; other messages are skipped.
     */
    public void upload(final Context context, final int localSn, final String attachmentKey, final ChattMessage[] chatts, final Set recipients) {
        final String secret = DeviceInfo.getUserId();
        for (final ChattMessage msg : chatts) {
            if (msg.isSaved() && msg.isPlainContent()) {
                final ChattAttachment chatt = (ChattAttachment) msg;
                chatt.index = localSn;
                chatt.attachmentName = attachmentKey;
                final Integer key = this.keyOf(chatt);
                // A key already pending is skipped, so a row whose transfer is running is not
                // started twice, though index and attachmentName above are still overwritten.
                if (!this.pendingUploads.containsKey(key)) {
                    this.pendingUploads.put(key, chatt);
                    final String filePath = chatt.getLocalPath();
                    // A null or empty path fails at once: state 5 is set, the key is freed, and
                    // onUploadFailure runs on the caller's thread, not through handler.
                    if (TextUtils.isEmpty(filePath)) {
                        if (AppLogger.enabled) {
                            AppLogger.error("ChattFileUploader", "launchUpLoadFile - UploadFile is Null !!!");
                        }
                        chatt.setMsgState(5);
                        this.pendingUploads.remove(key);
                        synchronized (this.listeners) {
                            for (final FileUploadListener listener : (ArrayList<FileUploadListener>) this.listeners) {
                                listener.onUploadFailure(chatt);
                            }
                        }
                    } else {
                        if (AppLogger.enabled) {
                            AppLogger.debug("ChattFileUploader", "launchUploadFile - mId=" + msg.rowId + ", filaPath=" + filePath);
                        }
                        synchronized (this.listeners) {
                            for (final FileUploadListener fileUploadListener : (ArrayList<FileUploadListener>) this.listeners) {
                                fileUploadListener.onUploadStart(chatt);
                            }
                        }
                        // The key doubles as the request code so the callback can find this
                        // attachment again; each attachment gets its own callback sharing the
                        // recipients set.
                        chatt.startTransfer(context, (int) key, secret, new UploadHttpCallback(this, recipients));
                    }
                }
            }
        }
    }
}
