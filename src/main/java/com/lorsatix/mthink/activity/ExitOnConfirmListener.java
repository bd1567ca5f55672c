package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class ExitOnConfirmListener implements OnButtonClickListener {
  final LoginResultRunnable runnable;

  ExitOnConfirmListener(final LoginResultRunnable paramLoginResultRunnable) {
    this.runnable = paramLoginResultRunnable;
  }

  @Override
  public void onButtonClick(DialogInterface paramDialogInterface, int paramInt) {
    // Any button of the update dialog ends the activity; the dialog is not dismissed here.
    runnable.callback.activity.finish();
  }
}
