/*
 * Handles the replies to the splash screen's auth requests, telling them apart by request code.
 * Code 1 replies are parsed as agreement responses; they either go straight on to a normal auth
 * request or show the agreement panel. All other codes are parsed as login responses, whose fields
 * are saved in the settings. Failures are shown after a 450 ms delay through LoginResultRunnable.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.AgreementResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.LoginResponse;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.logging.AppLogger;

class LoginCallback implements ResultCallback {
  final TTTalkMainSplash activity;

  LoginCallback(final TTTalkMainSplash paramTTTalkMainSplash) {
    this.activity = paramTTTalkMainSplash;
  }

  @Override
  public ServerResponse parseText(int paramInt, final String paramString, String result) {
    // Code 1 comes from loginAuth. Codes 0 (requestAuth), 2 (forceAuth) and any other value fall
    // through to LoginResponse.
    if (paramInt == 1) {
      return ServerResponse.<AgreementResponse>parse(AgreementResponse.class, result);
    }
    return ServerResponse.<LoginResponse>parse(LoginResponse.class, result);
  }

  @Override
  public void onStart(final int paramInt, final String paramString) {
    return;
  }

  @Override
  public void onSuccess(int paramInt, final String paramString, ServerResponse response) {
    if (paramInt == 1) {
      AgreementResponse resp = (AgreementResponse) response;
      // Only an agreeDisplayYn of exactly 0 skips the panel; null, empty or any other value shows
      // it.
      if ((!TextUtils.isEmpty(resp.agreeDisplayYn)) && (resp.agreeDisplayYn.equals("0"))) {
        // dialogTitle and dialogMessage are the id and password that LoginSubmitListener stored
        // from the login dialog, reused here for a code 0 request.
        activity.accountInfo = ServerAPIs.requestAuth(activity, 0, activity.dialogTitle, activity.dialogMessage, activity.isFirstLaunch, activity.pendingUrl, activity.loginCallback);
        return;
      }

      // The root layout is also passed to AgreeClickListener, so the animation listener removes
      // the panel from this same parent.
      final ViewGroup localView = (ViewGroup) ViewUtils.findView(activity, ViewIds.rootLayout);
      activity.agreementView = activity.inflater.inflate(Layout2.layout_personal_info_agreement, null);
      final Button btn = (Button) ViewUtils.findView(activity.agreementView, ViewIds.btn_agree);
      final String agreeValue = SettingsHolder.getSettings().getHint();
      activity.setAgreementText(activity.agreementView, btn, agreeValue);
      btn.setOnClickListener(new AgreeClickListener(this, localView));
      localView.addView(activity.agreementView);

    } else {

    // This is for login callback.
      LoginResponse resp = (LoginResponse) response;
      // An incomplete reply shows an invalid-response message and saves nothing.
      if (resp.isIncomplete()) {
        activity.showLoginProgress(true);
        String str = activity.getResources().getString(StringResourceIds.error_network_invalid_reponse);
        MessageDialogBuilder.show(activity, 4278190080L, str, null).show();
        return;
      }

      // All fields go through one editor and are committed once, so the login values are stored
      // together.
      SharedPreferences.Editor editor = activity.settings.edit();
      activity.settings.setLoginId(editor, resp.loginAccount);
      activity.settings.setUserNo(editor, resp.userNo);
      activity.settings.setUserId(editor, resp.userId);
      activity.settings.setUserRealName(editor, resp.realName);
      activity.settings.setUserName(editor, resp.userName);
      activity.settings.setUserThumbUrl(editor, resp.thumbUrl);
      activity.settings.setNetAccessKey(editor, resp.accessKey);
      activity.settings.setMqttClientId(editor, resp.clientId);
      activity.settings.setCustomerId(editor, resp.custId);

      activity.settings.commitEditor(editor);
      activity.deviceId = resp.userId;
      if (AppLogger.enabled) {
        AppLogger.debug("TTTalkMainSplash", "onHttpSendSuccess - Login Success ==============================================================================");
        AppLogger.debug("TTTalkMainSplash", "onHttpSendSuccess - Login Success, userId=" + resp.userId + ", clientId=" + resp.clientId);
        AppLogger.debug("TTTalkMainSplash", "onHttpSendSuccess - Login Success ==============================================================================");
      }
      // Marked logged in only after the commit, so anything reacting to this flag finds the new
      // account values already stored.
      activity.networkMonitor.setLoggedIn(true);
    }

  }

  @Override
  public void onFailure(final int paramInt1, int paramInt2, ErrorResponse errorresponse) {
    final ErrorResponse response = errorresponse;
    // The error is shown 450 ms later on the UI thread, posted through the progress view's
    // handler.
    activity.loginProgressView.postDelayed(new LoginResultRunnable(this, response), 450L);
  }
}
