/*
 * Confirms leaving the room: only the positive button calls sendExitUser, and any button dismisses
 * the dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class ExitRoomConfirmListener implements OnButtonClickListener {

    ExitRoomConfirmListener(ChattClickListener clickListener) {
        this.owner = clickListener;
    }

    public void onButtonClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE
        if (which == -1) {
            this.owner.activity.sendExitUser();
        }
        dialog.dismiss();
    }

    final ChattClickListener owner;
}
