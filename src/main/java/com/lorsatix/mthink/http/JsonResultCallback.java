/*
 * Callbacks for a JSON request: parseJson turns the reader into a response, and onSuccess or
 * onFailure report the outcome by request id.
 */
package com.lorsatix.mthink.http;

import android.util.JsonReader;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

public interface JsonResultCallback {
	abstract void onSuccess(int requestId, ServerResponse responseBody);
	ServerResponse parseJson(int requestId, JsonReader reader);
	abstract void onFailure(int requestId, int statusCode, ErrorResponse errorBody);
}
