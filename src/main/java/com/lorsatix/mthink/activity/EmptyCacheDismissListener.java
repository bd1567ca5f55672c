/*
 * Dismiss listener for the empty-member-cache dialog; onDismiss takes no action, so closing only
 * returns to the chat.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class EmptyCacheDismissListener implements DialogInterface.OnDismissListener {

    final ChattLoadCallback callback;

    EmptyCacheDismissListener(ChattLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
