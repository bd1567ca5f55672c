package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class ClearPopupOnDismissListener2 implements DialogInterface.OnDismissListener{
  final PopupOpener opener;

  ClearPopupOnDismissListener2(final PopupOpener paramPopupOpener) {
    this.opener = paramPopupOpener;
  }

  public void onDismiss(DialogInterface paramDialogInterface) {
    // Drops the owner's popup reference once its dialog is dismissed.
    this.opener.owner.popup = null;
  }
}
