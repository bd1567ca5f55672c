/*
 * Shows a login failure after the delay set in LoginCallback.onFailure. Code 40102 offers a retry
 * that resets the old token, and 40106 shows an update dialog whose confirm finishes the activity.
 * Any other code shows the server message as it is.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

class LoginResultRunnable implements Runnable {
  final LoginCallback callback;
  private final ErrorResponse response;

  LoginResultRunnable(final LoginCallback paramLoginCallback, final ErrorResponse response) {
    this.callback = paramLoginCallback;
    this.response = response;
  }

  @Override
  public void run() {
    callback.activity.showLoginProgress(true);
    if (response.code == 40102) {
      MessageDialogBuilder.show(callback.activity, 4278190335L, response.message, new ResetTokenConfirmListener(this)).show();
    } else if (response.code == 40106) {
      UpdateDialogHelper.show(callback.activity, response, new ExitOnConfirmListener(this));
    } else {
      MessageDialogBuilder.show(callback.activity, 4278190080L, response.message, null).show();
    }

  }
}
