/*
 * Handles the first (OK) button of a MessageDialogBuilder dialog. With a callback, it reports
 * BUTTON_POSITIVE and does not dismiss itself. Without one, it dismisses the builder's dialog, and
 * if finishOnDismiss is set and the context is an Activity, it finishes that Activity after
 * dismissing.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

class PositiveClickListener implements View.OnClickListener {

    final MessageDialogBuilder builder;
    private final OnButtonClickListener callback;
    private final Context context;


    PositiveClickListener(MessageDialogBuilder builder, OnButtonClickListener callback, Context context) {
        this.builder = builder;

        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from the callback or from dismissing are logged and do not leave the click
        // handler.
        try {
            if (null != callback) {
                callback.onButtonClick(builder.dialog,
                        DialogInterface.BUTTON_POSITIVE);
            } else {
                if (builder.dialog.getFinishOnDismiss()) {
                    builder.dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    builder.dialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppLogger.logException("MTHINK",
                    "Exception=" + e.getMessage(), e);
        }
    }

}
