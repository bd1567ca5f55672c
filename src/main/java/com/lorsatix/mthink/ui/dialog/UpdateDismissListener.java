/*
 * Sets UpdateDialogHelper.currentDialog to null when the update dialog is dismissed, so the next
 * request can build a new dialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

    final UpdateDialogRunnable owner;

    UpdateDismissListener(UpdateDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        UpdateDialogHelper.currentDialog = null;
    }

}
