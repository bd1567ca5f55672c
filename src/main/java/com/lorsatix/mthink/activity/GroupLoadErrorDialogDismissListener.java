/*
 * Keeps the GroupLoadCallback it was built with. When the load-error dialog closes, onDismiss runs
 * and changes no state.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * Dismiss hook for the load-error dialog; does nothing.
 */
class GroupLoadErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final GroupLoadCallback callback;
    GroupLoadErrorDialogDismissListener(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
