/*
 * Handles the dialog shown for login error 40102. The dialog is always dismissed. Only the
 * positive button closes any open login dialog and repeats the login through forceAuth with
 * request code 2, reusing the id and password stored on the activity.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.logging.AppLogger;

class ResetTokenConfirmListener implements OnButtonClickListener {
  final LoginResultRunnable runnable;

  ResetTokenConfirmListener(final LoginResultRunnable paramLoginResultRunnable) {
    this.runnable = paramLoginResultRunnable;
  }

  @Override
  public void onButtonClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
    // -1 is the positive button
    if (-1 == paramInt) {
      runnable.callback.activity.showLoginProgress(false);
      // loginDialog is null once ClearDialogOnDismissListener has run, so it is dismissed only
      // while still set.
      if (runnable.callback.activity.loginDialog != null) {
        runnable.callback.activity.loginDialog.dismiss();
      }
      if (AppLogger.enabled) {
        AppLogger.debug("TTTalkMainSplash", "requestLoginWithReset - Login after reset old token in server");
      }
      runnable.callback.activity.accountInfo = ServerAPIs.forceAuth(runnable.callback.activity, 2, runnable.callback.activity.dialogTitle, runnable.callback.activity.dialogMessage, runnable.callback.activity.isFirstLaunch, runnable.callback.activity.pendingUrl, runnable.callback.activity.loginCallback);
    }
  }
}
