/*
 * Clears activity.loginDialog on dismissal, so ResetTokenConfirmListener's null check skips a
 * dialog that is already gone.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class ClearDialogOnDismissListener implements DialogInterface.OnDismissListener {
  final TTTalkMainSplash activity;

  ClearDialogOnDismissListener(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.loginDialog = null;
  }
}
