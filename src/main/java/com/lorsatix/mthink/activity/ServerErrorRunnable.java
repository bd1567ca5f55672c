/*
 * Shows a failed site-agreement request on the UI thread after ServerResponseCallback's 450 ms
 * delay. showLoginProgress(true) always runs, but a null or empty message shows no dialog.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ServerErrorRunnable implements Runnable {
  final ServerResponseCallback callback;
  private final ErrorResponse response;

  ServerErrorRunnable(final ServerResponseCallback paramServerResponseCallback, final ErrorResponse paramErrorResponse) {
    this.callback = paramServerResponseCallback;
    this.response = paramErrorResponse;
  }

  @Override
  public void run() {
    callback.activity.showLoginProgress(true);
    if (!TextUtils.isEmpty(response.message)) {
      MessageDialogBuilder.show(callback.activity, 4278190080L, response.message, null).show();
    }
  }
}
