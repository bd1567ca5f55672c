/*
 * Lifecycle callbacks for a text request: start, turning the raw response text into a
 * ServerResponse, and success or failure keyed by request id.
 */
package com.lorsatix.mthink.http;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

public interface ResultCallback {
	abstract void onStart(int requestId, String requestUrl);
	ServerResponse parseText(int requestId, String requestUrl, String responseText);
	abstract void onSuccess(int requestId, String requestUrl, ServerResponse responseBody);
	abstract void onFailure(int requestId, int statusCode, ErrorResponse errorBody);
}
