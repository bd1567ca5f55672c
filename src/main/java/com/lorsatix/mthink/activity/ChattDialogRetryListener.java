/*
 * Leaves the chat screen through onBackPressed2 when a dialog button is pressed; buttonId is not
 * read, so any button does the same.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class ChattDialogRetryListener implements OnButtonClickListener {

    final ChattActivity activity;

    ChattDialogRetryListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int buttonId) {
        activity.onBackPressed2();
    }
}
