/*
 * Creates and launches the HTTP request tasks and supplies the shared pieces they use: the
 * Context, an optional ResultCallback, request headers and response-body decoding. Each static
 * factory makes a fresh sender, stores the listener on it, then starts an HttpRequestTask or
 * HttpMethodRequestTask on the parallel executor. The loader variant is the exception and is
 * returned unstarted. The tasks call back into setCommonHeaders or setFormHeaders and readResponse
 * through the sender they were given, so each request keeps its own sender state.
 */
package com.lorsatix.mthink.http;

import android.content.Context;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.filter.TextFormatter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

/**
 * @ingroup HttpTask
 * @defgroup HttpRequestTasks Http Request Tasks
 * Http Request Tasks execute specific request to the server asynchronously and
 * return {@link com.lorsatix.mthink.response.ServerResponse} to the caller
 *
 */
/**
 * @ingroup HttpRequestTasks
 * @class HttpRequestSender
 * Http Request Tasks execute specific request to the server asynchronously and
 * return {@link com.lorsatix.mthink.response.ServerResponse} to the caller
 *
 */
public class HttpRequestSender extends AsyncTaskUtils {

	ArrayList<BasicHeader> tasks = new ArrayList<BasicHeader>();
	/**
	 * Set by the start* factories before the task is created. The JSON-callback factories leave it
	 * null and pass their listener to the task instead.
	 */
	ResultCallback listener = null;
	/**
	 * Used for the User-Language header and, by the request tasks, to start Intents.
	 */
	Context context = null;
	
	public HttpRequestSender(){
		// Used by sendRequest and sendLoaderRequest, which take no Context, so their tasks work
		// with TTTalkApplication.context.
		this.context = TTTalkApplication.context;
	}
	public HttpRequestSender(Context context){
		this.context = context;
	}

	/**
	 * Returns a task that is already executing. The caller keeps it only to cancel or inspect it.
	 */
	public static HttpRequestTask sendRequest(int requestType, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		return new HttpRequestSender().executeTask(requestType, requestPath, params, resultListener);
	}

	/**
	 * Unlike every other factory, this one does not execute the task, so starting it is left to
	 * the caller.
	 */
	public static HttpRequestLoaderTask sendLoaderRequest(TaskRegistry registry, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		return new HttpRequestSender().executeLoaderTask(registry, requestPath, params, resultListener);
	}

	/**
	 * The listener is stored on the sender before executeRequest creates the task, so the task
	 * sees it when it runs. The int passed to executeRequest is 0 here, with 1, 2 and 3 in the
	 * sibling factories. It is the only thing that distinguishes the GET, POST, PUT and DELETE
	 * factories.
	 */
	public static HttpMethodRequestTask startGetRequest(Context context, int requestType, String requestPath, HttpRequestParams params, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeRequest(0, requestType, requestPath, params);
	}
	
	public static HttpMethodRequestTask startPostRequest(Context context, int requestType, String requestPath, HttpRequestParams params, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeRequest(1, requestType, requestPath, params);
	}

	/**
	 * The form factories send a raw string body instead of HttpRequestParams and use a different
	 * HttpMethodRequestTask constructor.
	 */
	public static HttpMethodRequestTask startFormGetRequest(Context context, int requestType, String requestPath, String body, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeFormRequest(requestType, requestPath, body);
	}
	
	public static HttpMethodRequestTask startFormPostRequest(Context context, int requestType, String requestPath, String body, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeFormPostTask(requestType, requestPath, body);
	}
	
	public static HttpMethodRequestTask startPutRequest(Context context, int requestType, String requestPath, HttpRequestParams params, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeRequest(2, requestType, requestPath, params);
	}
	
	public static HttpMethodRequestTask startDeleteRequest(Context context, int requestType, String requestPath, HttpRequestParams params, ResultCallback resultListener) {
		HttpRequestSender requester = new HttpRequestSender(context);
		requester.listener = resultListener;
		return requester.executeRequest(3, requestType, requestPath, params);
	}
	
	private HttpRequestTask executeTask(int requestType, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		HttpRequestTask task = new HttpRequestTask(this, requestType, requestPath, params, resultListener);
		// executeParallel runs the task on the shared thread pool, so concurrent requests do not
		// queue behind one another on the serial executor.
		AsyncTaskCompat.executeParallel(task, new Void[] {});
		return task;
	}
	
	private HttpRequestLoaderTask executeLoaderTask(TaskRegistry registry, String requestPath, HttpRequestParams params, JsonResultCallback resultListener) {
		return new HttpRequestLoaderTask(this, registry, requestPath, params, resultListener);
	}
	
	private HttpMethodRequestTask executeRequest(int method, int requestType, String requestPath, HttpRequestParams params) {
		HttpMethodRequestTask task = new HttpMethodRequestTask(this, method, requestType, requestPath, params);
		AsyncTaskCompat.executeParallel(task, new Void[] {});
		return task;
	}
	private HttpMethodRequestTask executeFormRequest(int requestType, String requestPath, String body) {
		// Argument order differs from executeRequest: here requestType comes before the method
		// code.
		HttpMethodRequestTask task = new HttpMethodRequestTask(this, requestType, 2, requestPath, body);
		AsyncTaskCompat.executeParallel(task, new Void[] {});
		return task;
	}
	
	private HttpMethodRequestTask executeFormPostTask(int requestType, String requestPath, String body) {
		HttpMethodRequestTask task = new HttpMethodRequestTask(this, requestType, 1, requestPath, body);
		AsyncTaskCompat.executeParallel(task, new Void[] {});
		return task;
	}
		
	/**
	 * Sets the headers that every JSON request carries. setFormHeaders is identical apart from
	 * Content-Type, so a new header must be added to both. Identity values are read from
	 * DeviceInfo and SessionConfig on each call, so they reflect their values at the moment the
	 * request is built.
	 */
	void setCommonHeaders(HttpRequestBase httpMethod) {
		httpMethod.setHeader("Accept-Charset", "UTF-8");
		httpMethod.setHeader("Connection", "Keep-alive");
		httpMethod.setHeader("Content-Type", "text/plain");
		httpMethod.setHeader("Accept", "application/json");
		
		httpMethod.setHeader("Device-Platform", "A");
		httpMethod.setHeader("Device-Id", DeviceInfo.getDeviceUuid());
		httpMethod.setHeader("App-Ver", String.valueOf(DeviceInfo.getVersionCode()));
				
		// Uses the platform http.agent system property, falling back to a fixed string when it is
		// null or empty.
		httpMethod.setHeader("User-Agent", !TextUtils.isEmpty(System.getProperty("http.agent")) ? System.getProperty("http.agent") : "MThink Android");
		
		httpMethod.setHeader("Referer", DeviceInfo.getServerUrl() + "/web");
		
		// Optional identity headers are left out entirely when their value is null or empty,
		// rather than sent blank.
		String accessKey = DeviceInfo.getNetAccessKey();
		if(!TextUtils.isEmpty(accessKey)) {
			httpMethod.setHeader("Access-Key", accessKey);
		}
		
		String userId = DeviceInfo.getUserId();
		if(!TextUtils.isEmpty(userId)) {
			httpMethod.setHeader("User-Id", userId);
		}
		
		String clientId = SessionConfig.getUserName();
		if(!TextUtils.isEmpty(clientId)) {
			httpMethod.setHeader("Client-Id", clientId);
		}
		
		String custId = DeviceInfo.getUserAccountId();
		if(!TextUtils.isEmpty(custId)) {
			httpMethod.setHeader("Cust-Id", custId);
		}
				
		httpMethod.setHeader("User-Language", TextFormatter.getLanguage(context));
	}
	
	void setFormHeaders(HttpRequestBase httpMethod) {
		httpMethod.setHeader("Accept-Charset", "UTF-8");
		httpMethod.setHeader("Connection", "Keep-alive");
		// The only difference from setCommonHeaders is a form-encoded body instead of text/plain.
		httpMethod.setHeader("Content-Type", "application/x-www-form-urlencoded");
			
		httpMethod.setHeader("Accept", "application/json");
		
		httpMethod.setHeader("Device-Platform", "A");
		httpMethod.setHeader("Device-Id", DeviceInfo.getDeviceUuid());
		httpMethod.setHeader("App-Ver", String.valueOf(DeviceInfo.getVersionCode()));
				
		httpMethod.setHeader("User-Agent", !TextUtils.isEmpty(System.getProperty("http.agent")) ? System.getProperty("http.agent") : "MThink Android");
		
		httpMethod.setHeader("Referer", DeviceInfo.getServerUrl() + "/web");
		
		String accessKey = DeviceInfo.getNetAccessKey();
		if(!TextUtils.isEmpty(accessKey)) {
			httpMethod.setHeader("Access-Key", accessKey);
		}
		
		String userId = DeviceInfo.getUserId();
		if(!TextUtils.isEmpty(userId)) {
			httpMethod.setHeader("User-Id", userId);
		}
		
		String clientId = SessionConfig.getUserName();
		if(!TextUtils.isEmpty(clientId)) {
			httpMethod.setHeader("Client-Id", clientId);
		}
		
		String custId = DeviceInfo.getUserAccountId();
		if(!TextUtils.isEmpty(custId)) {
			httpMethod.setHeader("Cust-Id", custId);
		}
				
		httpMethod.setHeader("User-Language", TextFormatter.getLanguage(context));
	}
	/**
	 * Reads the whole body as UTF-8, or returns null if reading fails. Once the reader exists, the
	 * stream is closed through it. readLine strips line terminators and one newline is appended
	 * per line, so "ab" CRLF "cd" becomes "ab\ncd\n".
	 */
	String readResponse(InputStream ins) {
		BufferedReader reader = null;
		String result = null;
		try {
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
			StringBuffer buffer = new StringBuffer();

			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\n");
			}
			// Logs the full body at error level on every successful read, not only on failures.
			AppLogger.error("HttpRequestTask", "HttpDataSync.doInBackground - Response Exception=" + buffer.toString());
			result = buffer.toString();
		} catch (Exception e) {
			// read failures yield null
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		// Null when an exception occurred before the buffer was converted, such as an unsupported
		// encoding or an I/O error mid-read.
		return result;
	}
}
