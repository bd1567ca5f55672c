/*
 * Resolves a login id's server addresses off the UI thread, then submits the login. doInBackground
 * queries two DNS SRV records, stores the web URL, the web port and the MQTT URL in the settings,
 * and returns 0 or -1. On the UI thread, onPostExecute then either dismisses the login dialog and
 * sends the auth request the same way LoginSubmitListener does, or shows a not-found message.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.settings.SettingsHost;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.logging.AppLogger;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;

class DnsLookupTask extends AsyncTask<Void, Void, Integer> {
  final LoginSubmitListener outer;
  private final String domain;
  private final SettingsHost settings;
  private final DialogInterface dialog;
  private final String userId;
  private final String password;

  DnsLookupTask(final LoginSubmitListener paramLoginSubmitListener, final String domain, final SettingsHost settings, final DialogInterface dialog, final String userId, final String password) {
    this.outer = paramLoginSubmitListener;
    this.domain = domain;
    this.settings = settings;
    this.dialog = dialog;
    this.userId = userId;
    this.password = password;
  }

  protected Integer lookupServer(Void... arg0) {

    try {

      // 33 is the DNS SRV record type
      Record[] recWeb = new Lookup("_mthink-web._tcp." + domain, 33).run();
      Record[] recMqtt = new Lookup("_mthink-mqtt._tcp." + domain, 33).run();
      // Lookup.run() returns null when a name cannot be resolved. Both records are required, so a
      // missing one gives -1 and leaves the settings untouched.
      if (recWeb != null && recMqtt != null) {

        // Only the first record of each answer is used. An empty array or a non-SRV record throws,
        // is caught below and also gives -1.
        SRVRecord webRecord = (SRVRecord) recWeb[0];
        SRVRecord mqttRecord = (SRVRecord) recMqtt[0];
        String localString1 = webRecord.getTarget().toString();
        String localString2 = mqttRecord.getTarget().toString();
        String tmpSrvUrl = String.format("https://%s", localString1.substring(0, localString1.lastIndexOf(".")));

        settings.setTitle(tmpSrvUrl);
        settings.setLevel(webRecord.getPort());
        // The MQTT record's port is written as the number after the colon.
        tmpSrvUrl = String.format("tcp://%s:%d", localString2.substring(0, localString2.lastIndexOf(".")), mqttRecord.getPort());
        settings.setSubtitle(tmpSrvUrl);
        return 0;
      }

      return -1;

    } catch (Exception ex) {
      AppLogger.debug("TTTalkMainSplash", "onLoginSubmit - Exception=" + ex.getMessage(), ex);
      return -1;
    }

  }

  protected void onLookupDone(Integer result) {
    // Runs on the UI thread. Any result other than 0 leaves the login dialog open behind the
    // not-found message, so the id can be entered again.
    if (result == 0) {
      outer.activity.showLoginProgress(false);
      dialog.dismiss();
      // isHitApp picks the request code. LoginCallback parses a code 1 reply as an agreement
      // response and a code 0 reply as a login response.
      if (outer.activity.isHitApp) {
        ServerAPIs.loginAuth(outer.activity, 1, userId, password, outer.activity.isFirstLaunch, outer.activity.pendingUrl, outer.activity.loginCallback);
      } else {
        outer.activity.accountInfo = ServerAPIs.requestAuth(outer.activity, 0, userId, password, outer.activity.isFirstLaunch, outer.activity.pendingUrl, outer.activity.loginCallback);
      }
    } else {
      MessageDialogBuilder.show(outer.activity, 4278190080L, StringResourceIds.error_dns_server_url_notfound, null).show();
    }
  }

  @Override
  protected Integer doInBackground(Void... voids) {
    return lookupServer(voids);
  }

  @Override
  protected void onPostExecute(Integer result) {
    onLookupDone(result);
  }
}
