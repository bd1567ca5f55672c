/*
 * Closes the empty-member-cache dialog on any button press, which in turn runs the dismiss
 * listener set on it.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class EmptyCacheDialogConfirmListener implements OnButtonClickListener {

    final ChattLoadCallback callback;

    EmptyCacheDialogConfirmListener(ChattLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
    }
}
