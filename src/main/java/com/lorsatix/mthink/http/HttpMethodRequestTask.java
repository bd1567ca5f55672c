/*
 * Runs one HttpRequest as an AsyncTask and reports its outcome to the owner's listener.
 * onPreExecute calls onStart on the main thread, doInBackground blocks on HttpRequest.execute, and
 * deliverResult routes the result by the status code that execute left in the request. The owner
 * (an HttpRequestSender) supplies the listener and the Context to both classes. onCancelled sets
 * the request's cancel flag, which only the response-body read loop checks.
 */
package com.lorsatix.mthink.http;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lorsatix.mthink.SettingsHolder;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

public class HttpMethodRequestTask extends AsyncTask<Void, Void, ServerResponse> {
    
	final HttpRequestSender owner;
	
	private final HttpRequest request;

    /**
     * Form variant: method comes before requestId, and params are sent in the query string or as a
     * form body.
     */
    public HttpMethodRequestTask(HttpRequestSender owner, int method, int requestId,
            String url, HttpRequestParams params) {
    	this.owner = owner;
    	
    	request = new HttpRequest(owner, method, requestId, url, params);	

    }
    
    /**
     * JSON variant: requestId comes before method, and jsonStr becomes the POST or PUT body.
     */
    public HttpMethodRequestTask(HttpRequestSender owner, int requestId, int method,
            String url, String jsonStr) {
    	this.owner = owner;
    	
    	request = new HttpRequest(owner, requestId, method, url, jsonStr);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        if (owner.listener != null) {
        	owner.listener.onStart(request.requestId, request.url);
        }
    }

    @Override
    protected ServerResponse doInBackground(Void... params) {
        return performRequest(params);
    }

    /**
     * HttpRequest.execute catches its exceptions and returns either a response, an ErrorResponse,
     * or null when cancelled mid-read.
     */
    protected ServerResponse performRequest(Void... params) {
    	return request.execute();
	}

	@Override
    protected void onPostExecute(ServerResponse result) {
        deliverResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Only sets the flag polled between body lines in HttpRequest.execute; the request is not
        // aborted any sooner than the next line.
        request.cancel();
    }
	
	protected void deliverResult(ServerResponse result) {
		super.onPostExecute(result);
		
		if (!isCancelled()) {
			ServerResponse httpResponse = result;
			
			if (owner.listener != null) {
				// statusCode holds the HTTP status, or 1001 to 1003 for local failures, so any
				// local failure takes the failure branch.
				int httpCode = request.statusCode;
				int requestId = request.requestId;
				String url = request.url;
				
				if (AppLogger.debugEnabled) AppLogger.info("HttpRequestTask", "onSuccess - httpCode=" + httpCode);
				
				if (httpCode == 200) {
					owner.listener.onSuccess(requestId, url, httpResponse);
				} else {
					final Context context = owner.context;
					ErrorResponse error = (ErrorResponse) result;
					// For 40104 and 40108, onFailure is not called; instead, an intent from the
					// current settings is started with the owner's context, or one from
					// DefaultSettings when the first returns null.
					if (error.code == 40104) {
						Intent intent = SettingsHolder.getSettings().createIntent(context, 40104);
						if (intent == null) {
							intent = new DefaultSettings().createIntent(context, 40104);
				        }
						context.startActivity(intent);
					} else if (error.code == 40108) {
						Intent intent = SettingsHolder.getSettings().createIntent(context, 40108);
						if (intent == null) {
							intent = new DefaultSettings().createIntent(context, 40108);
				        }
						context.startActivity(intent);
					} else if (error.code == 40106) {
						// For 40106, failure is reported first, and then the update dialog is
						// shown from the same error.
						owner.listener.onFailure(requestId, httpCode, (ErrorResponse) result);
						UpdateDialogHelper.showFromActivity(error);
					} else {
						owner.listener.onFailure(requestId, httpCode, (ErrorResponse) result);
					}
				}
			}
		}
	}
}
