/*
 * Performs one blocking multipart POST through Apache HttpClient for a RequestSender owner, which
 * supplies the headers and the listener. execute builds a new client with 30-second timeouts and
 * copies the owner's headers. It turns each parameter into a text part, or a file part for
 * content-URI values, and wraps the body so UploadProgressBridge relays write progress. The
 * response is read line by line: a 200 body goes to the listener's parseText, other bodies become
 * an ErrorResponse, and exceptions map to local codes stored in statusCode. Cancellation returns
 * null.
 */
package com.lorsatix.mthink.http;

import android.text.TextUtils;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

class MultipartUploadTask {

	/**
	 * Supplies the listener, extra headers, common headers and MIME lookup that execute uses.
	 */
	final RequestSender owner;

	int taskId;
	String url;
	private HttpRequestParams params;

	/**
	 * Holds the last HTTP status, or a local code from 1001 to 1007 when sending or reading fails.
	 */
	int statusCode;

	/**
	 * Starts false; execute polls it before sending, after the response arrives and for each
	 * response line.
	 */
	private boolean cancelled;

	public MultipartUploadTask(RequestSender owner, int taskId, String url, HttpRequestParams params) {
		this.owner = owner;
		this.cancelled = false;
		this.taskId = taskId;
		this.url = url;
		this.params = params;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public ServerResponse execute() {
		BufferedReader bufferedReader = null;
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Connect and read timeouts are both 30,000 ms; exceeding either is caught below and
		// recorded as 1002.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// Both scheme ports come from DeviceInfo instead of the protocol defaults.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), DeviceInfo.getHttpPort()));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), DeviceInfo.getHttpsPort()));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		HttpClient httpClient = new DefaultHttpClient(cm, params);
		try {
			// Reports 0% before anything is sent.
			if (owner.listener != null)
				owner.listener.onProgress(this.taskId, this.url, 0.0f);

			HttpPost httpPost = new HttpPost(url);
			if (!owner.headers.isEmpty()) {
				for (BasicHeader header : (ArrayList<BasicHeader>) owner.headers)
					httpPost.setHeader(header);
			}
			// The same boundary string is given to the builder below.
			owner.setCommonHeaders(httpPost, "---------------------------BOUNDARY_SAMPLE_CHAT_UPLOAD");
			if (AppLogger.debugEnabled)
				AppLogger.debug("HttpRequestTask", "[POST] HttpMultipartTask request URL=" + url);

			// With null or empty params, the POST is sent without a body.
			if (this.params != null && !this.params.isEmpty()) {				
				MultipartEntityBuilder builder = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setBoundary("---------------------------BOUNDARY_SAMPLE_CHAT_UPLOAD")
					.setCharset(Charset.forName(HTTP.UTF_8));

				for (NameValuePair param : (ArrayList<NameValuePair>) this.params) {
					String value = param.getValue();
					// Values with the multipart content URI prefix point to local files sent as file parts
					if (!TextUtils.isEmpty(value) && value.startsWith("content://com.lorsatix.mthink.net.pmultipart")) {
						if (AppLogger.debugEnabled) {
							AppLogger.debug("HttpRequestTask", "[POST] HttpMultipartTask request - param, key=" + param.getName() +
									", value=" + HttpRequestParams.fromContentUri(value));
						}

						FileBody body;
						File uploadFile = new File(HttpRequestParams.fromContentUri(value));			
						owner.getMimeType(uploadFile.getName());
						// A zero-length or missing file aborts the whole request before sending;
						// for example, a deleted image path returns ErrorResponse(1005) with that
						// path in its message.
						if (uploadFile.length() == 0 || !uploadFile.exists()) {
							if (AppLogger.debugEnabled)
								AppLogger.error("HttpRequestTask", "HttpMultipartTask request - upload file isn't exist=" + uploadFile.exists());

							String localizedMessage = "Path : " + HttpRequestParams.fromContentUri(value) + ", is not avliable";
							statusCode = 1005;
							ErrorResponse error = new ErrorResponse(statusCode);
							error.message = localizedMessage;
							return error;
						} else {
							body = new FileBody(uploadFile);
							builder.addPart(param.getName(), body);
						}

					} else {
						if (AppLogger.debugEnabled) {
							AppLogger.debug("HttpRequestTask", "[POST] HttpMultipartTask request - param, key=" + param.getName() +
									", value=" + param.getValue());
						}

						// Plain values become UTF-8 text/plain parts.
						builder.addTextBody(param.getName(), param.getValue(), ContentType.create("text/plain", Charset.forName(HTTP.UTF_8)));
					}
				}

				HttpEntity requestEntity = builder.build();
				// Wrapping the entity lets UploadProgressBridge forward write progress to the
				// owner's listener while the body streams.
				httpPost.setEntity(new ProgressHttpEntity(requestEntity, new UploadProgressBridge(this)));
			}

			// Every cancellation check returns null rather than an error response.
			if (isCancelled())
				return null;

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (isCancelled())
				return null;

			String line;
			StringBuilder responseEntry = new StringBuilder();

			statusCode = httpResponse.getStatusLine().getStatusCode();

			try {
				HttpEntity httpEntity = httpResponse.getEntity();
				// The body is decoded as UTF-8, and each line gets a trailing newline, so a
				// one-line body "ok" becomes "ok\n".
				bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"));
				while (true) {
					line = bufferedReader.readLine();
					if (line == null)
						break;

					if (isCancelled())
						return null;

					responseEntry.append(line + "\n");
				}
				if (AppLogger.infoEnabled)
					AppLogger.info("HttpRequestTask", "HttpTask.doInBackground - HttpCode=[" + statusCode + "], Response Message=[" + responseEntry.toString() + "]");

				// Without a listener, nothing is returned here and control reaches the final
				// return, which yields ErrorResponse carrying the real status, even 200.
				if (owner.listener != null) {
					if (statusCode == 200) {
						return owner.listener.parseText(this.taskId, this.url, responseEntry.toString());
					} else {
						String message = responseEntry.toString();
						// An empty error body gives a bare ErrorResponse holding only the HTTP
						// status.
						if (message.length() > 0) {
							return ServerResponse.parse(ErrorResponse.class, message);
						} else {
							return new ErrorResponse(statusCode);
						}
					}
				}

			} finally {
				if (bufferedReader != null)
					bufferedReader.close();
			}

		} catch (UnsupportedEncodingException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - UnsupportedEncodingException=[" + e.getMessage() + "]");
			statusCode = 1001;

		} catch (ClientProtocolException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - ClientProtocolException=[" + e.getMessage() + "]");
			statusCode = 1003;

		} catch (ConnectTimeoutException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - ConnectTimeoutException=[" + e.getMessage() + "]");
			// Both timeout kinds map to 1002; these catches come ahead of IOException, which they
			// all extend.
			statusCode = 1002;

		} catch (SocketTimeoutException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - SocketTimeoutException=[" + e.getMessage() + "]");
			statusCode = 1002;

		} catch (IOException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - IOException=[" + e.getMessage() + "]");
			statusCode = 1003;

		} catch (Exception e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - Exception=[" + e.getMessage() + "]");
			statusCode = 1007;

		} finally {
			// Each call builds its own client, so shutting its manager here releases its
			// connections whatever the outcome.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		// Reached after any caught exception or when no listener is set, and returns the stored
		// statusCode.
		return new ErrorResponse(statusCode);
	}

}
