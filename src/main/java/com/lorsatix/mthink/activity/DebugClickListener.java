/*
 * Handles clicks on the debug settings screen and routes each one by view id to one of five
 * actions: checking push readiness, re-registering the push token, going back through the
 * fragment's listener, toggling debug logging, or offering to email the debug log. All state lives
 * on the shared SettingsDebugFragment, including its debugService, progressDialog, lastError,
 * pushResendButton and text views. The re-register path shows progressDialog after requesting
 * registration, and PushTokenCallback dismisses that same dialog in both onSuccess and onFailure.
 * The logging toggle and the send action each build the log file path the same way, so both must
 * keep the same directory call and file name.
 */
package com.lorsatix.mthink.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorsatix.mthink.GCMIntentService;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.filter.TextFormatter;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;

class DebugClickListener implements View.OnClickListener {
    
    /**
     * DebugMailListener and DebugRestartListener reach the fragment's views and debug service
     * through this field.
     */
    final SettingsDebugFragment fragment;
            
    DebugClickListener(SettingsDebugFragment fragment) {
        this.fragment = fragment;
    }   
    
    @Override
    public void onClick(View view) {        
        int id = view.getId();
        // The push check fails fast on device or manifest problems, then on Play services
        // availability, and compares tokens only when all of these pass; every outcome ends in a
        // toast.
        if (id == ViewIds.debug_push_action_check) {                 
            //--------------------------------------------------------------------------------
            // GCM을 지원하는 디바이스인지 검사하고 GCM 사용에 필요한 설정을 확인한다.  
            //--------------------------------------------------------------------------------
            try {
                // checkDevice and checkManifest report failure by throwing a RuntimeException. The
                // catch turns either failure into the unsupported toast and returns before Play
                // services is queried.
                GCMRegistrar.checkDevice(this.fragment.getActivity());
                GCMRegistrar.checkManifest(this.fragment.getActivity());
            } catch (RuntimeException e) {
                Toast.makeText(this.fragment.activity, "This device is not supported.", Toast.LENGTH_SHORT).show();
                return;
            }
            
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.fragment.getActivity());
            if (errorCode != ConnectionResult.SUCCESS) {
                // A recoverable error shows the platform's resolution dialog with request code 1
                // and then toasts the error string. Any exception from getting or showing the
                // dialog is swallowed so the toast is still reached. A non-recoverable code gets
                // the same unsupported toast as a failed device check.
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                    try {
                        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this.fragment.activity, 1);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    } catch (Exception e) {}   
                    
                    String message = GooglePlayServicesUtil.getErrorString(errorCode);
                    Toast.makeText(this.fragment.activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.fragment.activity, "This device is not supported.", Toast.LENGTH_SHORT).show();
                }
            } else {                   
                //--------------------------------------------------------------------------------
                // 현재의 푸시토큰과 저장된 푸시토큰을 조회한다. 
                //--------------------------------------------------------------------------------
                String storePushToken = SettingStore.getInstance(this.fragment.activity).getGcmPushId();
                // The checks run in the order stored-empty, current-empty, mismatch, so an empty
                // stored token is reported even when there is no current token either. The
                // comparison ignores case: a stored "abc" and a current "ABC" count as correctly
                // registered.
                String currPushToken = GCMRegistrar.getRegistrationId(this.fragment.activity);
                
                if (TextUtils.isEmpty(storePushToken)) {
                    Toast.makeText(this.fragment.activity, "Push Token이 저장되지 않았습니다. 아래 푸시토큰 재등록을 눌러주세요.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(currPushToken)) {
                    Toast.makeText(this.fragment.activity, "Push Token이 발급되지 않았습니다. 아래 푸시토큰 재등록을 눌러주세요.", Toast.LENGTH_SHORT).show();
                } else if (!currPushToken.equalsIgnoreCase(storePushToken)) {
                    Toast.makeText(this.fragment.activity, "Push Token갱신이 필요합니다. 아래 푸시토큰 재등록을 눌러주세요.", Toast.LENGTH_SHORT).show();
                } else {                            
                    Toast.makeText(this.fragment.activity, "정상 등록 된 상태입니다.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == ViewIds.debug_push_action_resend) {
            //--------------------------------------------------------------------------------
            // GCM을 지원하는 디바이스인지 검사하고 GCM 사용에 필요한 설정을 확인한다. 
            //--------------------------------------------------------------------------------
            try {
                // Uses the same device, manifest and Play services gate as the check action, so
                // registration is attempted only after all three pass.
                GCMRegistrar.checkDevice(this.fragment.getActivity());
                GCMRegistrar.checkManifest(this.fragment.getActivity());
            } catch (RuntimeException e) {
                Toast.makeText(this.fragment.activity, "This device is not supported.", Toast.LENGTH_SHORT).show();
                return;
            }
            
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.fragment.getActivity());
            if (errorCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                    try {
                        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this.fragment.activity, 1);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    } catch (Exception e) {}   
                    
                    String message = GooglePlayServicesUtil.getErrorString(errorCode);
                    Toast.makeText(this.fragment.activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.fragment.activity, "This device is not supported.", Toast.LENGTH_SHORT).show();
                }
            } else {
                //--------------------------------------------------------------------------------
                // 네트워크 연결상태를 조회한다. 
                //--------------------------------------------------------------------------------
                boolean isConnected = TextFormatter.isNetworkConnected(this.fragment.activity);
                // With no connection the user is told to check the network and no registration is
                // requested.
                if(!isConnected) {                            
                    MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, "인터넷 연결상태를 확인하세요.", null).show();
                } else {
                    //--------------------------------------------------------------------------------
                    // 남아있는 에러메시지가 있으면 출력하고 상태를 초기화 한다. 
                    //--------------------------------------------------------------------------------
                    if(this.fragment.lastError != null) {
                        // A leftover error takes priority. This click only shows the error, clears
                        // lastError and restores the button label, so the user has to tap again to
                        // actually re-register.
                        MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, this.fragment.lastError, null).show();
                        this.fragment.lastError = null;
                        this.fragment.pushResendButton.setText("푸시토큰 재등록");
                    } else {
                        // 푸시토큰 등록을 요청한다.
                        GCMIntentService.register(this.fragment.getActivity(), this.fragment);
                        // Registration is requested first and the progress dialog is shown
                        // afterwards.
                        this.fragment.progressDialog.show();
                    }
                }
            }
        } else if (id == ViewIds.title_left_button) {
            // A null listener makes the back button do nothing.
            if (this.fragment.listener != null) {
                this.fragment.listener.onLeftButtonClick(fragment);
            }
        } else if (id == ViewIds.debug_action_button) {
            // The debug service's running state, not the button text, decides which way the toggle
            // goes.
            if (this.fragment.debugService.isRunning()) {
                //--------------------------------------------------------------------------------
                // 디버그 모드를 끈다. 
                //--------------------------------------------------------------------------------
                this.fragment.debugStateText.setText(StringResourceIds.debug_state_stopped);
                this.fragment.debugActionButton.setText(StringResourceIds.debug_action_start);
                
                // AppLogger's flags are static, so changing them here affects logging everywhere
                // that reads them, not only this screen.
                AppLogger.traceEnabled = false;
                AppLogger.networkEnabled = false;
                AppLogger.uiEnabled = false;
                AppLogger.databaseEnabled = false;
                
                // 디버그 파일을 제거한다.
                File logFile = new File(this.fragment.debugService.getLogFile(this.fragment.activity), "thingthingtalk_debug.log");
                if (logFile.exists()) {
                    // If delete fails, the file is scheduled for removal when the JVM exits, so it
                    // can still exist until the process ends.
                    boolean isDeleted = logFile.delete();
                    if(!isDeleted) {
                        logFile.deleteOnExit();
                    }
                } 
                this.fragment.debugService.stop();
            } else {
                //--------------------------------------------------------------------------------
                // 디버그 모드를 켠다. 
                //--------------------------------------------------------------------------------
                this.fragment.debugStateText.setText(StringResourceIds.debug_state_started);
                this.fragment.debugActionButton.setText(StringResourceIds.debug_action_stop);
                
                // Starting sets globalDebug and fileEnabled together with the four per-area flags,
                // and only then starts the service.
                AppLogger.globalDebug = true;
                AppLogger.traceEnabled = true;
                AppLogger.networkEnabled = true;
                AppLogger.uiEnabled = true;
                AppLogger.databaseEnabled = true;
                AppLogger.fileEnabled = true;
                
                this.fragment.debugService.start(this.fragment.activity);
            }
        } else if (id == ViewIds.debug_send_button) {
            //--------------------------------------------------------------------------------
            // 디버그 로그파일이 있으면 이메일 전송을 확인한다. 
            //--------------------------------------------------------------------------------
            File logFile = new File(this.fragment.debugService.getLogFile(this.fragment.activity), "thingthingtalk_debug.log");
            // Only an existing, non-empty log is offered for mailing. An empty file is treated the
            // same as a missing one.
            if (logFile.exists() && logFile.length() > 0) {     
                MessageDialogBuilder.show(this.fragment.activity, 0xFF0000FFL, StringResourceIds.debug_send_message, new DebugMailListener(this, logFile)).show();
            } else {       
                // With no usable log there are two cases. If debugging is off, the dialog offers
                // to start it through DebugRestartListener. If debugging is running but nothing
                // has been written yet, the user is asked to try again.
                if (!this.fragment.debugService.isRunning()) {                      
                    MessageDialogBuilder.show(this.fragment.activity, 0xFF0000FFL, StringResourceIds.debug_start_message, new DebugRestartListener(this)).show();
                } else {
                    MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, "Debug message isnt't created. Try again", null).show();
                }
            }
        }
    }
}
