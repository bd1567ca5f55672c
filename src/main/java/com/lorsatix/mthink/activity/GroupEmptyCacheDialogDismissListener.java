/*
 * Keeps the GroupLoadCallback it was built with. When the empty-group dialog closes, onDismiss
 * runs and changes no state.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * Dismiss hook for the empty-group dialog; does nothing.
 */
class GroupEmptyCacheDialogDismissListener implements DialogInterface.OnDismissListener {
    final GroupLoadCallback callback;
    GroupEmptyCacheDialogDismissListener(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

}
