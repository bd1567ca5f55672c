/*
 * Reacts to a button on the dialog that FeedDetailCommentUploadListener shows for error code 40025
 * when the failed comment's row is on screen, reaching the fragment through that listener's
 * parentListener field.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class AttachSendErrorListener implements OnButtonClickListener {
    final FeedDetailCommentUploadListener parentListener;

    AttachSendErrorListener(FeedDetailCommentUploadListener feedDetailCommentUploadListener) {
        this.parentListener = feedDetailCommentUploadListener;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The removal is posted for the feed on either button; only the positive button also
        // closes the fragment, and only if a close callback is set.
        this.parentListener.parentListener.sessionManager.postMessageRemoved(this.parentListener.parentListener.feed);
        if (i == DialogInterface.BUTTON_POSITIVE && this.parentListener.parentListener.listener != null) {
            this.parentListener.parentListener.listener.onClose(this.parentListener.parentListener);
        }
    }
}
