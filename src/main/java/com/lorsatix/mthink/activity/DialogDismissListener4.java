package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * Dismiss hook for the load-error dialog; does nothing.
 */
class DialogDismissListener4 implements DialogInterface.OnDismissListener {
    final GroupLoadCallback callback;
    DialogDismissListener4(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
