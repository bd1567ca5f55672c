/*
 * Runs one server request as a registry-tracked cancellable task and routes the ServerResponse to
 * a JsonResultCallback. doInBackground hands the work to a RequestExecutor built in the
 * constructor. onPostExecute then reads that executor's status code and request id to pick
 * onSuccess, onFailure or an Intent launch. Cancelling also cancels the executor.
 * HttpRequestSender.sendLoaderRequest builds this task but does not start it.
 */
package com.lorsatix.mthink.http;

import android.content.Intent;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

import org.apache.http.HttpStatus;

/**
 * main http request task
 * @ingroup HttpRequestTasks
 * @class HttpRequestLoaderTask
 */
public class HttpRequestLoaderTask extends CancellableTask<Void, Void, ServerResponse> {

	final HttpRequestSender requester;
	private final RequestExecutor request;
	
	public HttpRequestLoaderTask(HttpRequestSender requester, TaskRegistry registry, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		super(registry);
		this.requester = requester;
		// The request id is fixed at 0 here, so callbacks from this task always receive
		// requestType 0.
		request = new RequestExecutor(requester, 0, requestPath, params, resultListener);
	}

	@Override
	protected void onCancelled(ServerResponse result) {
		onCancelledResult(result);
	}
	
	protected void onCancelledResult(ServerResponse result) {
		super.onCancelled(result);
		
		// Runs after the base cancellation handling so that the executor also abandons its
		// in-flight work.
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
		// Nothing is delivered once the task is cancelled. A null parser means the response is
		// silently dropped.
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
					// in that case. Codes 40104 and 40108 start an Intent from the configured
					// settings, falling back to DefaultSettings when that returns null, and never
					// reach the callback. Code 40106 reports the failure and then shows the update
					// dialog.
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
