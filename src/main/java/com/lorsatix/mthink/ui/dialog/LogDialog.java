/*
 * Shows a message in a full-screen logger dialog over the top activity. showLog posts a
 * LogDialogRunnable to the main thread, and the runnable builds a new LogDialog.
 * LogDialogClickListener later dismisses that LogDialog's dialog field when the close button is
 * pressed.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.activity.TTTalkActivity;
import com.lorsatix.mthink.common.ActivityStack;

public class LogDialog {
    CustomDialog dialog = null;

    private TextView messageView = null;
    private Button closeButton = null;

    public static void showLog(String message) {
        ActivityStack stack = ActivityStack.getInstance();
        // Nothing is shown when the stack is empty or has no top activity.
        if (stack.hasActivities()) {
            TTTalkActivity activity = stack.getTopActivity();
            if (null != activity) {
                MainHandler.postToMain(new LogDialogRunnable(activity, message));
            }
        }
    }

    /**
     * Returns the dialog without showing it; the runnable calls show().
     */
    final CustomDialog buildLogDialog(Context context, String message) {
        DialogBuilder builder = new DialogBuilder(context, CustomDialog.TYPE_LOGGER);
        dialog = builder.build();
        // Stretches the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        );

        messageView = (TextView) dialog.findViewById(ViewIds.log_message_txt);
        closeButton = (Button) dialog.findViewById(ViewIds.dialog_button1);
        // The listener holds this LogDialog and reads its dialog field only when clicked.
        closeButton.setOnClickListener(new LogDialogClickListener(this));
        messageView.setText(message);
        return dialog;
    }
}
