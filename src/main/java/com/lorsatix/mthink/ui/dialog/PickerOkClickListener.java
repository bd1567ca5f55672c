/*
 * OK-button handler for the number-picker dialog. With a callback, it reports BUTTON_POSITIVE and
 * the picker's current value and leaves dismissing to the callback. Without one, it dismisses the
 * dialog and, if finishOnDismiss is set and the context is an Activity, finishes that Activity as
 * well.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

class PickerOkClickListener implements View.OnClickListener {

    final NumberPickerDialogBuilder builder;
    private final NumberPickListener callback;
    private final Context context;


    PickerOkClickListener(NumberPickerDialogBuilder theBuilder, NumberPickListener theCallback, Context context) {
        builder = theBuilder;
        callback = theCallback;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from the callback or from dismissing are logged rather than thrown out of
        // onClick.
        try {
            if (null != callback) {
                callback.onNumberPicked(builder.dialog,
                        DialogInterface.BUTTON_POSITIVE,
                        builder.picker.getValue());
            } else {
                if (builder.dialog.getFinishOnDismiss()) {
                    builder.dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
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
