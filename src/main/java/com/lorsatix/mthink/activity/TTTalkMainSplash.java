package com.lorsatix.mthink.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.dialog.LoginDialog;
import com.lorsatix.mthink.ui.dialog.LoginListener;

/**
 * The launcher screen. Without a stored account it shows the login dialog (after the personal-info
 * agreement overlay when the configuration has an agreement text); with one, it syncs the user
 * data, asks the notice and poll badge counts and then SplashNavigateTask opens the main screen
 * and finishes the splash.
 */
public class TTTalkMainSplash extends TTTalkActivity {

    boolean backPressed = false;
    /** The required consent of the agreement overlay; sent as per_require. */
    boolean isFirstLaunch = false;
    /** True for the customer whose login first asks /rest/auth/hit about the agreement. */
    boolean isHitApp = DefaultSettings.isAgreementCheck();
    /** Sent as per_option; left out of the request while empty. */
    String pendingUrl = null;
    /** The user id and password last entered in the login dialog. */
    String dialogTitle = null;
    String dialogMessage = null;
    /** The running login request. */
    HttpMethodRequestTask accountInfo = null;
    /** The id of the logged-in user; the badge counts are asked for it. */
    String deviceId = null;

    ResultCallback loginCallback = new LoginCallback(this);
    ResultCallback registerCallback = new ServerResponseCallback(this);
    LoginListener loginDialogCallback = new LoginSubmitListener(this);
    FinishOnCancelListener dialogCancelListener = new FinishOnCancelListener(this);
    ClearDialogOnDismissListener dialogDismissListener = new ClearDialogOnDismissListener(this);
    LoginDialog loginDialog = null;

    View agreementView = null;
    View loadingView = null;
    View loginProgressView = null;
    View loginBottomView = null;
    LayoutInflater inflater = null;
    SettingStore settings = null;
    LoginSyncMonitor networkMonitor = null;

    private final Runnable navigateTask = new SplashNavigateTask(this);
    /** Set once the splash data is in, so onResume can retry a navigation that found the splash not ready. */
    private boolean navigatePending = false;

    @Override
    protected int getLayoutId() {
        return Layout2.splash_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = getLayoutInflater();
        loadingView = ViewUtils.findView(this, ViewIds.layout_loading);
        loginProgressView = ViewUtils.findView(this, ViewIds.layout_login_progress);
        loginBottomView = ViewUtils.findView(this, ViewIds.layout_login_bottom);
        ViewUtils.findView(loginBottomView, ViewIds.btn_find_passwd).setOnClickListener(new ForgotPasswordClickListener(this));

        // A forced re-login (40104 token invalid, 40108 logged in elsewhere) means the stored
        // account is no longer valid.
        int errorCode = getIntent().getIntExtra(DefaultSettings.EXTRA_LOGIN_ERROR_CODE, 0);
        if (errorCode != 0) {
            DeviceInfo.clearAllUserData();
        }
        // Taken after clearAllUserData, which drops the SettingStore instance.
        settings = SettingStore.getInstance(this);
        networkMonitor = new LoginSyncMonitor(this, new ChatEventListener(this));

        if (DeviceInfo.hasAccountCredentials()) {
            deviceId = settings.getUserId();
            loadingView.setVisibility(View.VISIBLE);
            loginProgressView.setVisibility(View.INVISIBLE);
            loginBottomView.setVisibility(View.GONE);
            networkMonitor.setLoggedIn(true);
            return;
        }

        loadingView.setVisibility(View.GONE);
        String agreement = SettingsHolder.getSettings().getHint();
        if (!isHitApp && !TextUtils.isEmpty(agreement)) {
            // The consent is asked first; AgreementClickListener then opens the login dialog.
            loginProgressView.setVisibility(View.INVISIBLE);
            loginBottomView.setVisibility(View.GONE);
            ViewGroup root = (ViewGroup) ViewUtils.findView(this, ViewIds.rootLayout);
            agreementView = inflater.inflate(Layout2.layout_personal_info_agreement, null);
            Button btn = (Button) ViewUtils.findView(agreementView, ViewIds.btn_agree);
            setAgreementText(agreementView, btn, agreement);
            btn.setOnClickListener(new AgreementClickListener(this, root));
            root.addView(agreementView);
        } else {
            showLoginProgress(true);
        }

        if (errorCode != 0) {
            MainHandler.postToMain(new DeviceLoginErrorRunnable(this, errorCode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The navigation only runs while the splash is the visible screen; it is tried again here.
        if (navigatePending) {
            MainHandler.postToMain(navigateTask);
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        TTTalkApplication.mainHandler.removeCallbacks(navigateTask);
        networkMonitor.setLoggedIn(false);
        if (accountInfo != null) {
            accountInfo.cancel(true);
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * true: the login is asked (again), with the id and password entered last; false: a login
     * request is running, so only the progress shows.
     */
    void showLoginProgress(boolean showLogin) {
        if (showLogin) {
            loginProgressView.setVisibility(View.INVISIBLE);
            loginBottomView.setVisibility(View.VISIBLE);
            if (loginDialog == null) {
                loginDialog = LoginDialog.create(this, loginDialogCallback);
                // 32 is FLAG_NOT_TOUCH_MODAL: the find-password button behind the dialog stays usable.
                loginDialog.getWindow().setFlags(32, 32);
                loginDialog.setOnCancelListener(dialogCancelListener);
                loginDialog.setOnDismissListener(dialogDismissListener);
            }
            loginDialog.setUserId(dialogTitle);
            loginDialog.setPassword(dialogMessage);
            loginDialog.show();
        } else {
            loginBottomView.setVisibility(View.GONE);
            loginProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the personal-info agreement overlay. The agreement text sits on a check box, whose
     * state is the required consent (isFirstLaunch) that the agree button asks for.
     */
    void setAgreementText(View view, Button agreeButton, String text) {
        TextView title = (TextView) ViewUtils.findView(view, ViewIds.agree_title_text);
        title.setText(StringResourceIds.agree_personal_infomation_used_title);

        CompoundButton consent = (CompoundButton) ViewUtils.findView(view, ViewIds.agree_description_text);
        consent.setText(text);
        consent.setChecked(isFirstLaunch);
        consent.setOnCheckedChangeListener(new AgreementCheckListener(this));

        agreeButton.setText(StringResourceIds.agree_personal_agree);
    }

    /**
     * Called once the user data is synced: asks the notice and poll badge counts, whose answer
     * (SplashCallback) calls scheduleRetry.
     */
    void requestSplashData() {
        ServerAPIs.noticeBadgeCount(this, 0, deviceId, new SplashCallback(this));
    }

    /**
     * Posts the navigation to the main screen. It does nothing while the splash is not the visible
     * screen, so onResume posts it again.
     */
    void scheduleRetry() {
        navigatePending = true;
        MainHandler.postToMain(navigateTask);
    }
}
