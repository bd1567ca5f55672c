/*
 * Tracks the update dialog in the shared static currentDialog so a second request does not stack
 * another dialog on a showing one. show builds the dialog directly on the calling thread with a
 * wrapping UpdateConfirmListener. showFromActivity posts an UpdateDialogRunnable to the main
 * thread for the top activity. Both paths attach a dismiss listener that sets currentDialog back
 * to null.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.response.ErrorResponse;

public class UpdateDialogHelper {

    static CustomDialog currentDialog = null;

    public static void show(Context context, final ErrorResponse info,
                            final OnButtonClickListener listener) {
        try {
            // A dialog that is still showing blocks a new one; one that is not showing is
            // dismissed and then replaced.
            if (null != currentDialog) {
                if (currentDialog.isShowing()) {
                    return;
                } else {
                    currentDialog.dismiss();
                }
            }
            // OK is always present, and the second button is added only when there is a link:
            // 0xff0000ffL with a link, 0xff000000L without.
            long buttons = 0xff000000L;
            if (!TextUtils.isEmpty(info.link)) {
                buttons |= 0xffL;
            }
            currentDialog = MessageDialogBuilder.show(context, buttons, info.message, new UpdateConfirmListener(info, context, listener));
            currentDialog.setOnDismissListener(new DismissClearListener());
            // Not cancelable, so the back key does not close it; only a button press ends it.
            currentDialog.setCancelable(false);
            currentDialog.show();
        } catch (Exception e) {
        }
    }

    public static void showFromActivity(ErrorResponse info) {
        if (null != currentDialog) {
            if (currentDialog.isShowing()) {
                return;
            } else {
                currentDialog.dismiss();
            }
        }
        ActivityStack stack = ActivityStack.getInstance();
        if (stack.hasActivities()) {
            TTTalkActivity activity = stack.getTopActivity();
            if (null != activity) {
                // The runnable checks again whether a dialog is showing, because one may appear
                // before it runs on the main thread.
                MainHandler.postToMain(new UpdateDialogRunnable(info, activity));
            }
        }
    }

}
