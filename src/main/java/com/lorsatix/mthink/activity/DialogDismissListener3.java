package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

/**
 * Dismiss hook for the empty-group dialog; does nothing.
 */
class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    final GroupLoadCallback callback;
    DialogDismissListener3(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

}
