/*
 * Sets UpdateDialogHelper.currentDialog to null on dismiss, so a later show() is free to build a
 * new dialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

        UpdateDialogHelper.currentDialog = null;
    }
}
