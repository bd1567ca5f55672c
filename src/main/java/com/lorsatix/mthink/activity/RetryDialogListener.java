/*
 * Handles the dialog shown by CommentListCallback for error code 40025: both buttons post the
 * feed's removal, and the positive button also closes the fragment when a close callback is set.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class RetryDialogListener implements OnButtonClickListener {

    final CommentListCallback parentCallback;

    RetryDialogListener(CommentListCallback commentListCallback) {
        this.parentCallback = commentListCallback;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.parentCallback.fragment.sessionManager.postMessageRemoved(this.parentCallback.fragment.feed);
        if (i == DialogInterface.BUTTON_POSITIVE && this.parentCallback.fragment.listener != null) {
            this.parentCallback.fragment.listener.onClose(this.parentCallback.fragment);
        }
    }
}
