/*
 * Runs a second request once an earlier one succeeds: onSuccess sends a PUT to the feed comment
 * endpoint with the stored params, under the same request id, and passes the original listener on
 * to it. Start and failure calls go to the listener when it is non-null. Progress is ignored, and
 * parseText returns null, so the first step's body is never parsed.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

class FeedCommentCallback implements ProgressCallback {

	private final Context context;
	private final HttpRequestParams extras;
	private final ResultCallback listener;	

	FeedCommentCallback(ResultCallback listener, Context context, HttpRequestParams extras) {
		this.listener = listener;
		this.context = context;
		this.extras = extras;
	}

	@Override
	public void onStart(int requestId, String requestUrl) {
		if (listener != null)
			listener.onStart(requestId, requestUrl);
	}

	@Override
	public void onProgress(int requestId, String requestUrl, float progress) {
	}

	@Override
	public ServerResponse parseText(int requestId, String requestUrl, String responseText) {
		return null;
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, ServerResponse responseBody) {
		String url = ServerAPIs.apiUrl("/rest/feed/comment");
		// The PUT's own start, result and failure go to the listener handed over here, not back
		// through this callback.
		HttpRequestSender.startPutRequest(context, requestId, url, extras, listener);
	}

	@Override
	public void onFailure(int requestId, int statusCode, ErrorResponse errorBody) {
		if (listener != null)
			listener.onFailure(requestId, statusCode, errorBody);
	}

}
