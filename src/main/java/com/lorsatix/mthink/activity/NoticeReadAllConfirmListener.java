/*
 * Confirms marking all alarms read. The dialog is dismissed for every button. Only the positive
 * button shows a non-cancelable progress dialog and sends the read-all request, whose reply
 * LogoutCallback handles.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class NoticeReadAllConfirmListener
implements OnButtonClickListener {
    final TTTalkMainActivity activity;

    NoticeReadAllConfirmListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        // -1 is DialogInterface.BUTTON_POSITIVE
        switch (n) {
            default: {
                return;
            }
            // Falls out of the switch into the request code below; every other button has already
            // returned.
            case -1: 
        }
        CustomDialog customDialog = ProgressDialogBuilder.show(this.activity);
        customDialog.setCancelable(false);
        customDialog.show();
        ServerAPIs.requestAlarmReadAll(this.activity, 0, new LogoutCallback(this, customDialog));
    }
}
