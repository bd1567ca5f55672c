/*
 * Receives the id and password from the login dialog and stores them on the activity, where later
 * retries reuse them. It then sends the login either directly or after resolving the server
 * addresses through DnsLookupTask.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.ui.dialog.LoginListener;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class LoginSubmitListener implements LoginListener {
  final TTTalkMainSplash activity;

  LoginSubmitListener(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  @Override
  public void onLogin(final DialogInterface dialog, final String dialogTitle, final String dialogMessage) {
    activity.dialogTitle = dialogTitle;
    activity.dialogMessage = dialogMessage;
    SettingsHost localSettingsHost = SettingsHolder.getSettings();
    // when set, the server addresses are looked up from the domain part of the id
    if (localSettingsHost.isSelected(2)) {

      // The id needs at least one character before its first @. For user@site the domain is site;
      // @site, or an id without @, gets the format error, and the dialog stays open.
      if (dialogTitle.indexOf("@") > 0) {
        String domain = dialogTitle.substring(dialogTitle.indexOf("@") + 1);
        AsyncTaskCompat.executeParallel(new DnsLookupTask(this, domain, localSettingsHost, dialog, dialogTitle, dialogMessage), new Void[0]);
        return;
      }

      MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_dns_user_id_format, null).show();


    } else {

      // Matches DnsLookupTask.onLookupDone: request code 1 when isHitApp is set, which
      // LoginCallback parses as an agreement response. Otherwise it sends code 0 and keeps the
      // returned value in accountInfo.
      activity.showLoginProgress(false);
      dialog.dismiss();
      if (activity.isHitApp) {
        ServerAPIs.loginAuth(activity, 1, dialogTitle, dialogMessage, activity.isFirstLaunch, activity.pendingUrl, activity.loginCallback);
      } else {
        activity.accountInfo = ServerAPIs.requestAuth(activity, 0, dialogTitle, dialogMessage, activity.isFirstLaunch, activity.pendingUrl, activity.loginCallback);
      }

    }
  }
}
