/*
 * Runs one MultipartUploadTask in the background for a RequestSender and reports start, success or
 * failure to the sender's listener. The task id, URL and status code come from the upload object
 * after its execute returns. For a non-200 status, the sender's handleStatus runs before the
 * listener's onFailure.
 */
package com.lorsatix.mthink.http;

import android.os.AsyncTask;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

public class MultipartTask extends AsyncTask<Void, Void, ServerResponse> {
	
	final RequestSender owner;
		
	/**
	 * Supplies the taskId, url and statusCode that the callbacks below read.
	 */
	private final MultipartUploadTask request;
	
	public MultipartTask(RequestSender ownerTask, int fileType, String url, HttpRequestParams params) {
		super();

		owner = ownerTask;
		request = new MultipartUploadTask(ownerTask, fileType, url, params);
	}

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (owner.listener != null) {
			owner.listener.onStart(this.request.taskId, this.request.url);
		}
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return performRequest(params);
	}
	
	protected ServerResponse performRequest(Void... params) {
		return request.execute();
	}

	@Override
    protected void onPostExecute(ServerResponse result) {
		deliverResult(result);
    }
	
	protected void deliverResult(ServerResponse result) {
		super.onPostExecute(result);
		
		if (!isCancelled()) {
			if (owner.listener != null) {
				int httpCode = request.statusCode;
				int taskId = request.taskId;
				String url = request.url;
				if (httpCode == 200) {
					owner.listener.onSuccess(taskId, url, result);
				} else {
					// handleStatus receives the sender's context first; then onFailure gets the
					// result cast to ErrorResponse.
					owner.handleStatus(owner.context, httpCode);
					owner.listener.onFailure(taskId, httpCode, (ErrorResponse) result);
				}
			}
		}
	}
}
