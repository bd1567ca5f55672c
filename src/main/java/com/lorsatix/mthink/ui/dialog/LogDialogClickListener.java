/*
 * Close-button handler that dismisses the dialog built by its LogDialog; buildLogDialog must have
 * run first.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;

class LogDialogClickListener implements View.OnClickListener {

    final LogDialog owner;

    LogDialogClickListener(LogDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
