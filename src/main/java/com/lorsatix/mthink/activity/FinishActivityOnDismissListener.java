package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class FinishActivityOnDismissListener implements DialogInterface.OnDismissListener {
  final ChatEventListener listener;

  FinishActivityOnDismissListener(final ChatEventListener paramChatEventListener) {
    this.listener = paramChatEventListener;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface) {
    // Ends the activity whenever the dialog goes away, whatever closed it.
    listener.activity.finish();
  }
}
