package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.HttpResponse2;
import com.lorsatix.mthink.response.StatusResponse;

/**
 * Parses replies as StatusResponse. Success is ignored and failures are only logged when logging
 * is enabled, so group settings saved locally are never undone here.
 */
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
	public void onSuccess(int requestId, String url, HttpResponse2 response) {
	}

	@Override
	public HttpResponse2 parseText(int requestId, String url, String buffer) {
		return HttpResponse2.parseResponse(StatusResponse.class, buffer);
	}

	@Override
	public void onFailure(int requestId, int errorCode, ErrorResponse error) {
		if(AppLogger.enabled) {
			AppLogger.debug("SettingsActivity", "[updateGroupOption] onHttpSendFailure, error=" + error.message);
		}
	}
}
