/*
 * Runs one server request on an AsyncTask and routes the ServerResponse to a JsonResultCallback.
 * doInBackground delegates to a RequestExecutor built in the constructor. onPostExecute reads that
 * executor's status code and request id to call onSuccess or onFailure, or to start an Intent.
 * Cancelling also cancels the executor.
 */
package com.lorsatix.mthink.http;

import android.content.Intent;
import android.os.AsyncTask;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

import org.apache.http.HttpStatus;

/**
 * main http request task
 * @ingroup HttpRequestTasks
 * @class HttpRequestTask
 */
public class HttpRequestTask extends AsyncTask<Void, Void, ServerResponse >  {

	final HttpRequestSender requester;
	private final RequestExecutor request;
	
	public HttpRequestTask(HttpRequestSender requester, int requestType, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		this.requester = requester;
		// requestType is stored as the executor's requestId and handed back unchanged to every
		// callback, so one listener can tell concurrent requests apart.
		request = new RequestExecutor(requester, requestType, requestPath, params, resultListener);
	}

	@Override
	protected void onCancelled(ServerResponse result) {
		onCancelledResult(result);
	}
	
	protected void onCancelledResult(ServerResponse result) {
		super.onCancelled(result);
		
		request.cancel();
	}
	
	@Override
	protected ServerResponse doInBackground(Void... v) {
		return runRequest(v);
	}
	
	protected ServerResponse runRequest(Void... v) {
        return request.fetch();
	}

	@Override
	protected void onPostExecute(ServerResponse result) {
		deliverResult(result);
	}
	
	protected void deliverResult(ServerResponse result) {
		// Nothing is delivered after cancellation. A null parser means the response is dropped.
		if(!isCancelled()) {
			JsonResultCallback callback = request.parser;
			if (callback != null) {
				int requestType = request.requestId;
				int httpCode = request.statusCode;
				
				if(AppLogger.enabled)
					AppLogger.debug("HttpRequestTask", "onSuccess - httpCode=" + httpCode);
				if(httpCode == HttpStatus.SC_OK) {
					callback.onSuccess(requestType, result);
				} else {
					// Any status other than 200 is cast to ErrorResponse, so fetch must return one
					// then. Codes 40104 and 40108 start a settings Intent, falling back to
					// DefaultSettings when that returns null, and skip the callback. Code 40106
					// calls onFailure and then shows the update dialog.
					ErrorResponse error = (ErrorResponse) result;
					if(error.code == 40104) {
						Intent intent = SettingsHolder.getSettings().createIntent(requester.context, 40104);
						if(intent == null)
							intent = new DefaultSettings().createIntent(requester.context, 40104);
						requester.context.startActivity(intent);
					} else if(error.code == 40108) {
						Intent intent = SettingsHolder.getSettings().createIntent(requester.context, 40108);
						if(intent == null)
							intent = new DefaultSettings().createIntent(requester.context, 40108);
						requester.context.startActivity(intent);
					} else if(error.code == 40106) {
						callback.onFailure(requestType, httpCode, error);
						UpdateDialogHelper.showFromActivity(error);
					} else {
						callback.onFailure(requestType, httpCode, error);
					}
				}
			}
		}
	}
	
}
