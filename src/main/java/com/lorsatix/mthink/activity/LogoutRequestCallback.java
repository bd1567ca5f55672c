/*
 * Receives the result of the logout request started by the confirm listener. The body is parsed as
 * a UserIdResponse. A complete result clears the stored user data and starts the list screen. An
 * incomplete result or a request failure shows an error message dialog instead. The activity is
 * reached through the chain owner (confirm listener) and then its owner (menu listener).
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.UserIdResponse;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * 로그아웃을 request 할때의 callback
 */
class LogoutRequestCallback implements ResultCallback {
    final LogoutConfirmListener owner;

    LogoutRequestCallback(LogoutConfirmListener callback) {
        owner = callback;
    }

    @Override
    public void onStart(int method, String endPoint) {
    }

    @Override
    public ServerResponse parseText(int statusCode, String reasonPhrase, String result) {
        return ServerResponse.parseResponse(UserIdResponse.class, result);
    }

    @Override
    public void onSuccess(int method, String endPoint, ServerResponse parsedResult) {
        // An incomplete parsed result counts as an error even when the request itself succeeded.
        // It gets the fixed network-result message rather than a server message.
        if (!parsedResult.isIncomplete()) {
            DeviceInfo.clearAllUserData();

            // The intent from the current settings is used when there is one. When it is null, the
            // DefaultSettings intent takes its place.
            Intent intent = SettingsHolder.getSettings().createListIntent(owner.owner.activity);
            if (intent == null) {
                intent = new DefaultSettings().createListIntent(owner.owner.activity);
            }
			owner.owner.activity.startActivity(intent);
        } else {
			String errorMessage = owner.owner.activity.getResources().getString(StringResourceIds.error_network_result_state_error);
			CustomDialog dialogBuilder = MessageDialogBuilder.show(
                    owner.owner.activity, 0x00ff000000L, errorMessage, null);
            dialogBuilder.show();
        }
    }

    @Override
    public void onFailure(int method, int statusCode, ErrorResponse error) {
		// On failure the dialog shows the message text carried by the server's error response.
		CustomDialog dialogBuilder = MessageDialogBuilder.show(owner.owner.activity,
                0x00ff000000L, error.message, null);
        dialogBuilder.show();
    }
}
