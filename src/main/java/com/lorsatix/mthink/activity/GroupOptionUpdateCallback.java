/*
 * HTTP result callback for group option updates. It parses the response body as a StatusResponse,
 * ignores both start and success, and only logs a failure, so no screen reacts to the outcome.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;

class GroupOptionUpdateCallback implements ResultCallback {
	final SettingsActivity activity;

	GroupOptionUpdateCallback(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart(int requestId, String url) {
	}

	@Override
	public void onSuccess(int requestId, String url, ServerResponse response) {
	}

	@Override
	public ServerResponse parseText(int requestId, String url, String buffer) {
		// The body is parsed as a StatusResponse, which gives the request a status-only result.
		return ServerResponse.parseResponse(StatusResponse.class, buffer);
	}

	@Override
	public void onFailure(int requestId, int errorCode, ErrorResponse error) {
		// The check on AppLogger.enabled means the message string is only built when debug logging
		// is on.
		if(AppLogger.enabled) {
			AppLogger.debug("SettingsActivity", "[updateGroupOption] onHttpSendFailure, error=" + error.message);
		}
	}
}
