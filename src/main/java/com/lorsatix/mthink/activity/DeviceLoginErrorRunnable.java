/*
 * Shows one of two device-login error messages. Code 40104 gives the invalid-device-token text,
 * and every other code, including 0 or negative values, gives the other-login text.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class DeviceLoginErrorRunnable implements Runnable {
  final TTTalkMainSplash activity;
  private final int errorCode;

  DeviceLoginErrorRunnable(final TTTalkMainSplash paramTTTalkMainSplash, int code) {
    this.activity = paramTTTalkMainSplash;
    this.errorCode = code;
  }

  @Override
  public void run() {
    if(errorCode == 40104) {
      MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_device_token_invalid, null).show();
    }else{
      MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_network_device_other_login, null).show();
    }
  }
}
