/*
 * Reflects the upload lifecycle of attachments in the open room. Each handler first drops
 * attachments from other topics. Start and progress update only the row that is on screen. Success
 * and failure copy msgState onto the message found by rowId, and failure also re-sorts and redraws
 * the list.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import java.util.Collections;

import com.lorsatix.mthink.common.FileUploadListener;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattAttachment;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattText;

class UploadListener implements FileUploadListener {

    final ChattActivity activity;

    UploadListener(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }

    @Override
    public void onUploadProgress(ChattAttachment inAttachment, float progress) {

        if (activity.room.isSameTopic(inAttachment.topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "onProgressUpload - progress=" + progress);
        }
        ChatViewHolder chatViewHolder = activity.findViewHolder(inAttachment);
        if (chatViewHolder != null) {
            // The float progress is cut to an int, so 42.9 shows as 42.
            chatViewHolder.setUploadProgress((int) progress);
        }

    }

    @Override
    public void onUploadSuccess(ChattAttachment attachment) {

        // The whole success handler is guarded, and any exception is logged and not rethrown.
        try {
            if (activity.room.isSameTopic(attachment.topic) == false) {
                return;
            }

            final ChattMessage item = activity.findMessageById(attachment.rowId);
            if (item != null) {
                // The message takes the attachment's state, so the next bind shows it.
                item.msgState = attachment.msgState;
            }

            ChatViewHolder chatViewHolder = activity.findViewHolder(attachment);
            if (chatViewHolder != null) {
                // Only the progress view is hidden here. The list is not redrawn on success.
                chatViewHolder.setUploadProgressVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.log("ChattActivity", "onSuccessUpload - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onUploadFailure(ChattAttachment inAttachment) {

        if (activity.room.isSameTopic(inAttachment.topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "onFailureUpload - chattUpload.mMessageState=" + inAttachment.msgState);
        }

        final ChattMessage chattText = activity.findMessageById(inAttachment.rowId);
        if (chattText != null) {
            chattText.msgState = inAttachment.msgState;
        }

        // After a failure the list is re-sorted and redrawn, so the row shows its new state
        // wherever it now sorts.
        Collections.sort(activity.messages, new ChattText());
        activity.refreshList();
    }

    @Override
    public void onUploadStart(ChattAttachment chattUpload) {
        if (activity.room.isSameTopic(chattUpload.topic) == false) {
            return;
        }
        ChatViewHolder chatViewHolder = activity.findViewHolder(chattUpload);
        if (chatViewHolder != null) {
            // A new upload starts its visible progress at 0.
            chatViewHolder.setUploadProgress(0);
        }

    }
}
