/*
 * Main-thread task that shows the update dialog for the given activity unless one is already
 * showing. It stores the new dialog in UpdateDialogHelper.currentDialog so that later requests see
 * it, and attaches UpdateDismissListener to clear that field again on dismiss.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lorsatix.mthink.response.ErrorResponse;

class UpdateDialogRunnable implements Runnable{

    private final ErrorResponse info;
    private final Activity activity;

    UpdateDialogRunnable(ErrorResponse info, Activity activity) {
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (UpdateDialogHelper.currentDialog != null && UpdateDialogHelper.currentDialog.isShowing()) {
                return;
            }
            // Same mask rule as UpdateDialogHelper.show: OK always, and the second button only
            // when the link is not empty.
            long buttons = 0xff000000L;
            if (!TextUtils.isEmpty(info.link)) {
                buttons |= 0xffL;
            }
            UpdateDialogHelper.currentDialog = MessageDialogBuilder.show(activity, buttons, info.message, new UpdateDialogClickListener(this, info, activity));
            UpdateDialogHelper.currentDialog.setOnDismissListener(new UpdateDismissListener(this));
            UpdateDialogHelper.currentDialog.setCancelable(false);
            UpdateDialogHelper.currentDialog.show();
        } catch (Exception e) {
            Log.e("UpdateDialogRunnable", "Failed to show update dialog", e);
        }
    }

}
