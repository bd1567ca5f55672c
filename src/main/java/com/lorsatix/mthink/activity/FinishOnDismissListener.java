package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
  final ChatEventListener listener;

  FinishOnDismissListener(final ChatEventListener paramChatEventListener)
  {
    this.listener = paramChatEventListener;
  }

  public void onDismiss(DialogInterface paramDialogInterface)
  {
    // Any dismissal of the dialog, by button or otherwise, ends the activity.
    listener.activity.finish();
  }
}
