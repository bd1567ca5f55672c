package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener{
  final TTTalkMainSplash activity;

  FinishOnCancelListener(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  public void onCancel(DialogInterface dialog) {
    this.activity.finish();
  }
}
