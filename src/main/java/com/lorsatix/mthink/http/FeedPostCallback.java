/*
 * Holds back a feed post until its pending uploads finish. Each successful upload removes its
 * request id from the shared FeedDraftSaver, and only when none remain is the PUT to the feed
 * endpoint sent with the stored params. Any failure goes straight to the listener; start and
 * progress are ignored.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

class FeedPostCallback implements ProgressCallback {

	private final FeedDraftSaver feedStore;

	private final Context context;
	private final HttpRequestParams extras;
	private final ResultCallback listener;	

	FeedPostCallback(FeedDraftSaver feedStore, Context context, HttpRequestParams extras, ResultCallback listener) {
		this.feedStore = feedStore;

		this.context = context;
		this.extras = extras;
		this.listener = listener;
	}

	@Override
	public void onStart(int requestId, String requestUrl) {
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
		// Removal must come before the emptiness check, or the last finished upload would not see
		// an empty set and the post would never be sent.
		feedStore.removeUpload(requestId);
		if (feedStore.isUploadsEmpty()) {
			String url = ServerAPIs.apiUrl("/rest/feed");
			// The PUT reuses the request id of whichever upload finished last.
			HttpRequestSender.startPutRequest(context, requestId, url, extras, listener);
		}
	}

	@Override
	public void onFailure(int requestId, int statusCode, ErrorResponse errorBody) {
		if (listener != null)
			listener.onFailure(requestId, statusCode, errorBody);
	}

}
