/*
 * Starts multipart upload tasks and provides the settings those tasks read from their owning
 * sender. The static send builds a sender holding the context and listener, creates a
 * MultipartTask, runs it on the parallel executor and returns the task to the caller. The task and
 * its upload object read the context and listener, and use setCommonHeaders, getMimeType and
 * handleStatus from the same sender.
 */
package com.lorsatix.mthink.http;

import android.content.Context;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.methods.HttpRequestBase;

public class RequestSender extends AsyncTaskUtils {
	
	public MediaType type = MediaType.NONE;
	Context context;
	ArrayList headers = new ArrayList();
	ProgressCallback listener = null;
	
	public RequestSender(Context context) {
		this.context = context;
	}
	
	/**
	 * Starts a request task for the given listener.
	 */
	public static MultipartTask send(Context context, int fileType, String url, HttpRequestParams params, ProgressCallback listener)  {
		// Each call builds its own sender, so the context and listener belong to this one task.
		RequestSender sender = new RequestSender(context);
		sender.listener = listener;
		
		return sender.startTask(fileType, url, params);
	}
	
	private MultipartTask startTask(int fileType, String url, HttpRequestParams params) {
		MultipartTask task = new MultipartTask(this, fileType, url, params);
		// executeParallel runs the task on the shared thread pool, so several uploads can proceed
		// at once instead of queuing on the serial executor.
		AsyncTaskCompat.executeParallel(task, new Void[0]);
		return task;
	}
	
	/**
	 * Callers must pass the same boundary that separates the parts of the multipart body, or the
	 * server cannot split it.
	 */
	void setCommonHeaders(HttpRequestBase request, String boundary) {
		request.setHeader("Accept-Charset", "UTF-8");
		request.setHeader("Connection", "Keep-alive");
		request.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
		
		request.setHeader("Accept", "application/json");
		
		request.setHeader("Device-Platform", "A");
		request.setHeader("Device-Id", DeviceInfo.getDeviceUuid());
		request.setHeader("App-Ver", String.valueOf(DeviceInfo.getVersionCode()));
		request.setHeader("Access-Key", DeviceInfo.getNetAccessKey());
		request.setHeader("User-Id", DeviceInfo.getUserId());
		request.setHeader("Client-Id", SessionConfig.getUserName());
		request.setHeader("Cust-Id", DeviceInfo.getUserAccountId());
		// TextUtils.isEmpty also treats a null property as empty, so an unset http.agent falls
		// back to the fixed name.
		request.setHeader("User-Agent", !TextUtils.isEmpty(System.getProperty("http.agent")) ? System.getProperty("http.agent") : "MThink Android");
		request.setHeader("Referer", DeviceInfo.getServerUrl() + "/web");
		request.setHeader("User-Language", TextFormatter.formatLanguage(context));
	}
	
	/**
	 * For example, "Photo.JPG" gives the extension "jpg" and its MimeTypeMap type, while "README"
	 * has no dot and gets application/octet-stream, as does any extension the map does not know.
	 */
	String getMimeType(String fileName) {
		String mimeType = null;
		if (fileName != null && fileName.lastIndexOf('.') != -1) {
			String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "application/octet-stream";
		}
		return mimeType;
	}
	
	/**
	 * MultipartTask.deliverResult calls this for every non-200 status before onFailure, and a null
	 * context makes it return at once.
	 */
	void handleStatus(Context context, int code) {
		if (context == null) {
			return;
		}
		switch (code) {
		default:
			break;
		}
	}
}
