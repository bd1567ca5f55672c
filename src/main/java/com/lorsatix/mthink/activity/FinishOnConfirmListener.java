package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class FinishOnConfirmListener implements OnButtonClickListener {
  final ChatEventListener listener;

  FinishOnConfirmListener(final ChatEventListener paramChatEventListener) {
    this.listener = paramChatEventListener;
  }

  @Override
  public void onButtonClick(DialogInterface paramDialogInterface, int paramInt) {
    // Every button finishes the activity; the button index is not checked.
    listener.activity.finish();
  }
}
