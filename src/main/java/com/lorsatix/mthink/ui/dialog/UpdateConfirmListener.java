/*
 * Wraps a caller's button listener for the update dialog built by UpdateDialogHelper.show. It
 * dismisses the dialog first, and on OK opens the response's link in a viewer if a link exists. It
 * then passes the same click on to the wrapped listener, whichever button was pressed.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.response.ErrorResponse;

class UpdateConfirmListener implements OnButtonClickListener {

    private final ErrorResponse info;
    private final Context context;
    private final OnButtonClickListener listener;

    UpdateConfirmListener(ErrorResponse info, Context context, OnButtonClickListener listener) {
        this.info = info;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (!TextUtils.isEmpty(info.link)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required when starting an activity from a context that may not be an
                // Activity; NO_HISTORY keeps the opened page off the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(info.link));
                context.startActivity(intent);
            }
        }
        listener.onButtonClick(dialog, which);

    }
}
