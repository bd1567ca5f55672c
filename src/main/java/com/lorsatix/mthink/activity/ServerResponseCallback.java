/*
 * Handles the replies to site-agreement requests. A reply without an error moves on to the normal
 * auth request with code 0 and the stored id and password, while error replies show their message.
 * Transport failures are shown after 450 ms through ServerErrorRunnable.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.SiteAgreeResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.logging.AppLogger;

class ServerResponseCallback implements ResultCallback {
  final TTTalkMainSplash activity;

  ServerResponseCallback(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  @Override
  public ServerResponse parseText(int code, String paramString, String response) {
    AppLogger.debug("TTTalkMainSplash", "onHttpSendResponse : " + response);
    // Every reply is parsed as SiteAgreeResponse, whatever the request code.
    return ServerResponse.<SiteAgreeResponse>parse(SiteAgreeResponse.class, response);
  }


  @Override
  public void onStart(int paramInt, String paramString) {

  }

  @Override
  public void onSuccess(int paramInt, String paramString, ServerResponse response) {

    SiteAgreeResponse resp = (SiteAgreeResponse) response;
    // An error reply with a null or empty message does nothing, leaving the screen as it is.
    if (!resp.isError()) {
      activity.accountInfo = ServerAPIs.requestAuth(activity, 0, activity.dialogTitle, activity.dialogMessage, activity.isFirstLaunch, activity.pendingUrl, activity.loginCallback);
    } else if (!TextUtils.isEmpty(resp.message)) {
      MessageDialogBuilder.show(activity, 4278190080L, resp.message, null).show();
      activity.showLoginProgress(true);
    }
  }

  @Override
  public void onFailure(int paramInt1, int paramInt2, ErrorResponse errorresponse) {
    final ErrorResponse response = errorresponse;
    // Posted through the progress view, so the runnable runs on the UI thread.
    activity.loginProgressView.postDelayed(new ServerErrorRunnable(this, response), 450L);
  }
}
