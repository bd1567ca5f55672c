/*
 * Confirms deleting all channel-box items for one target id. On the positive button it shows a
 * progress dialog and calls the server; FeedRefreshCallback dismisses that dialog when the reply
 * arrives.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class ConfirmWithIdListener
implements OnButtonClickListener {
    final TTTalkMainActivity activity;
    private final String targetId;

    ConfirmWithIdListener(TTTalkMainActivity activity, String targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int n) {
        // -1 is DialogInterface.BUTTON_POSITIVE
        switch (n) {
            default: {
                break;
            }
            case -1: {
                CustomDialog customDialog = ProgressDialogBuilder.show(this.activity);
                // The dialog is non-cancelable, so the spinner stays until the callback dismisses
                // it.
                customDialog.setCancelable(false);
                customDialog.show();
                ServerAPIs.channelBoxDeleteAll(this.activity, 0, this.targetId, new FeedRefreshCallback(this, customDialog));
            }
        }
        // This runs for every button, including the positive one after its request has started.
        dialogInterface.dismiss();
    }
}
