/*
 * Drops the subscribeAdapter reference held by the opener's outer object whenever the dialog is
 * dismissed, whether by a button, a cancel or code.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class ChannelUnsubscribeProgressDismissListener implements DialogInterface.OnDismissListener{
  final ChannelDetailClickListener opener;

  ChannelUnsubscribeProgressDismissListener(final ChannelDetailClickListener paramPopupOpener) {
    this.opener = paramPopupOpener;
  }

  public void onDismiss(DialogInterface paramDialogInterface) {
    this.opener.outer.subscribeAdapter = null;
  }
}
