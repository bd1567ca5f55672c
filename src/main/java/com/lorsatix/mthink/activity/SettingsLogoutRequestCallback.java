/*
 * Handles the result of the logout request started from the confirmation dialog. A response
 * without an error clears all stored user data and starts the list intent from the configured
 * settings, or from DefaultSettings when that intent is null. An error response or a transport
 * failure shows a message dialog instead.
 */
package com.lorsatix.mthink.activity;

import android.content.Intent;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.UserIdResponse;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class SettingsLogoutRequestCallback implements ResultCallback {
	final LogoutDialogListener parent;

	SettingsLogoutRequestCallback(LogoutDialogListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onStart(int requestId, String url) {
	}

	@Override
	public ServerResponse parseText(int requestId, String url, String buffer) {
		// The body is parsed as a UserIdResponse; only its hasError result is used.
		return ServerResponse.parseResponse(UserIdResponse.class, buffer);
	}

	@Override
	public void onSuccess(int requestId, String url, ServerResponse response) {
		Intent intent;
		if(!response.hasError()) {
			// User data is cleared before the next intent is built or started.
			DeviceInfo.clearAllUserData();
			intent = SettingsHolder.getSettings().createListIntent(this.parent.parent.activity);
			// When the configured settings return no intent, a fresh DefaultSettings builds one
			// instead.
			if(intent == null) {
				intent = new DefaultSettings().createListIntent(this.parent.parent.activity);
			}

			this.parent.parent.activity.startActivity(intent);
		}
		else {
			// A parsed error shows a fixed network-result message, not the server's own text.
			String message = this.parent.parent.activity.getResources().getString(StringResourceIds.error_network_result_state_error);
			MessageDialogBuilder.show(this.parent.parent.activity, 4278190080L, message, null).show();
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, ErrorResponse error) {
		// A transport failure shows the error's own message, in a dialog that has no click
		// listener.
		MessageDialogBuilder.show(this.parent.parent.activity, 4278190080L, error.message, null).show();
	}
}
