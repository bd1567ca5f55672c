/*
 * Main-thread task that builds and shows a log dialog for the stored activity and message.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Activity;

import com.lorsatix.mthink.logging.AppLogger;

class LogDialogRunnable implements Runnable{

    private final String message;
    private final Activity activity;

    LogDialogRunnable(Activity act, String msg) {
        activity = act;
        message = msg;
    }

    @Override
    public void run() {
        // show dialog log
        try {
            LogDialog dialog = new LogDialog();
            dialog.buildLogDialog(activity, message).show();
        } catch (Exception e) {
            AppLogger.logError("MTHINK",
                    "DialogLogger.show Exception=" + e.getMessage());
        }
    }
}
