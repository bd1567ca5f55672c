/*
 * Dismiss listener for the user-cache error dialog; onDismiss takes no action, so closing only
 * returns to the chat.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class UserCacheDismissListener implements DialogInterface.OnDismissListener {

    final ChattLoadCallback callback;

    UserCacheDismissListener(ChattLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
