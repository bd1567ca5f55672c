/*
 * Acts on the button chosen in the exit dialog, then dismisses the dialog whichever button was
 * pressed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class ExitChoiceDialogListener implements OnButtonClickListener {

    final ChattRightButtonListener callback;

    ExitChoiceDialogListener(ChattRightButtonListener callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int buttonId) {
        // Neutral calls sendExitUser; negative shows the status popup when menu items exist,
        // otherwise shows progress and calls requestCode910 with request code 8; positive only
        // dismisses.
        if (buttonId == DialogInterface.BUTTON_NEUTRAL) {
            callback.activity.sendExitUser();

        } else if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
            if (callback.activity.menuItems != null && callback.activity.menuItems.size() >= 1) {
                callback.activity.showMinorStatusPopup();

            } else {
                callback.activity.progressDialog.show();
                ServerAPIs.requestCode910(callback.activity, 8,
                        callback.activity.resultCallback);
            }
        }
        dialog.dismiss();
    }
}
