/*
 * Handles the server reply to a push token registration and keeps the stored token and the
 * registered-on-server flag in step with the result. Reply text is parsed as a StatusResponse,
 * which onSuccess then casts to. Both outcomes dismiss the fragment's progress dialog before
 * showing a message. A successful status stores the token passed to the constructor. A rejected
 * status only shows a failure message and leaves stored values alone, while onFailure clears both
 * the flag and the stored token.
 */
package com.lorsatix.mthink.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.google.android.gcm.GCMRegistrar;

class PushTokenCallback implements ResultCallback {

    final SettingsDebugFragment fragment;
    private final String token;
    
    PushTokenCallback(SettingsDebugFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }
    
    @Override
    public void onStart(int requestId, String accessToken) {
    }

    @Override
    public ServerResponse parseText(int responseCode, String contentType, String text) {        
        return ServerResponse.parse(StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int responseCode, String contentType, ServerResponse response) {
        // 다이얼로그를 숨긴다. 
        this.fragment.progressDialog.dismiss();
        
        // 푸시토큰 등록 응답 처리 
        if (((StatusResponse)response).isSuccess()) {
            // 서버 등록 상태를 기록
            GCMRegistrar.setRegisteredOnServer(this.fragment.activity, true);
            
            // 얻은 토큰을 SharedPreferences에 저장
            SettingStore settings = SettingStore.getInstance(this.fragment.activity);
            SharedPreferences.Editor editor = settings.edit();    
            // The token saved is the one given at construction, not anything read from the
            // response.
            settings.setGcmPushId(editor, this.token);
            settings.commitEditor(editor);
            
            MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, "토큰 등록 성공", null).show();
        } else {
            MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, "토큰 등록 실패. 다시 시도하세요.", null).show();
        }
    }

    @Override
    public void onFailure(int responseCode, int requestId, ErrorResponse error) {
        // 다이얼로그를 숨긴다. 
        this.fragment.progressDialog.dismiss();
        
        // 에러메시지를 다이얼로그에 출력한다.
        try { 
            // A null error, or one with an empty message, gets the generic failure text. Any
            // exception while building or showing the dialog is logged, and the cleanup below
            // still runs.
            if(TextUtils.isEmpty(error.message)) {
                MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, "토큰 등록 실패. 다시 시도하세요. ", null).show();
            } else {
                MessageDialogBuilder.show(this.fragment.activity, 0xFF000000L, error.message, null).show();
            }
        } catch(Exception e) {
            AppLogger.logError("TTTalkFragment", "onHttpSendSuccess - [requestChannel Subscribe|Unsubscribe] Exception="+e.getMessage(), e);
        }
        
        // 푸시토큰 등록 실패에 대한 처리
        GCMRegistrar.setRegisteredOnServer(this.fragment.activity, false);
        
        // The stored push id is overwritten with null after the registered flag is set to false,
        // so both reflect an unregistered state.
        SettingStore settings = SettingStore.getInstance(this.fragment.activity);
        SharedPreferences.Editor editor = settings.edit();    
        settings.setGcmPushId(editor, null);
        settings.commitEditor(editor);
    }
}
