/*
 * Performs one blocking HTTP call with a freshly built Apache HttpClient and turns the outcome
 * into a ServerResponse. The constructor used fixes the payload: query or form parameters, or a
 * JSON string. execute picks GET, POST, PUT or DELETE from the method code, applies the owner's
 * header helpers and its tasks headers, reads the body as UTF-8 text, and hands a 200 body to the
 * owner's listener for parsing. It also leaves statusCode set to the HTTP status or to a local
 * failure code, which HttpMethodRequestTask reads after execute returns.
 */
package com.lorsatix.mthink.http;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.ui.dialog.LogDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class HttpRequest {
	private int method;
	/**
	 * Written by cancel() from the task's onCancelled, and read only inside the body-read loop of
	 * execute.
	 */
	private boolean cancelled;
	
	int requestId;
	/**
	 * Remains 0 until execute either reads a status line or enters a catch clause.
	 */
	int statusCode;
	String url;
	/**
	 * The form constructor sets body to null and the JSON constructor sets params to null; POST
	 * and PUT use params == null to choose the JSON branch.
	 */
	private HttpRequestParams params;
	private String body;
	
	final HttpRequestSender owner;
	
	public HttpRequest(HttpRequestSender owner, int method, int requestId,
			String url, HttpRequestParams params) {
		this.owner = owner;
		
		this.cancelled = false;
		this.method = method;
		this.requestId = requestId;
		this.url = url;
		this.params = params;
		this.body = null;
	}
	
	public HttpRequest(HttpRequestSender owner, int requestId, int method,
			String url, String jsonStr) {
		this.owner = owner;
		
		this.cancelled = false;
		this.method = method;
		this.requestId = requestId;
		this.url = url;
		this.params = null;
		this.body = jsonStr;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}

	public ServerResponse execute() {
		ServerResponse httpResponse = null;
		
		// declare StringBuilder
		StringBuilder response_content;
        
		// The params, connection manager and client are created per call and shut down in the
		// finally block, so connections are not reused across requests.
		HttpParams httpParameters = new BasicHttpParams();
		httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
		final SchemeRegistry supportedSchemes = new SchemeRegistry();

		// Both limits are in milliseconds: one for opening the connection and one for waiting
		// between reads; exceeding either ends in a 1002 catch.
		int timeoutSocket = 30000;
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// Register the HTTP and HTTPS schemes with their configured ports.
		SocketFactory httpSocketFactory = PlainSocketFactory.getSocketFactory();
		// The registered ports are the defaults used for URLs that name no explicit port.
		supportedSchemes.register(new Scheme("http", httpSocketFactory, DeviceInfo.getHttpPort()));
		SocketFactory httpSSLSocketFactory = SSLSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("https", httpSSLSocketFactory, DeviceInfo.getHttpsPort()));
		final ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(httpParameters, supportedSchemes);			
		final HttpClient httpClient = new DefaultHttpClient(connectionManager, httpParameters);
		
		long runningTimestamp;
		// The time is taken only under debug logging, and the timeout catches print the elapsed
		// milliseconds only under the same flag.
		if (AppLogger.debugEnabled) {
			runningTimestamp = System.currentTimeMillis();
		} else {
			runningTimestamp = 0;
		}
		
		try {
			HttpResponse response = null;
			switch (method) {
			case 0: { // GET
				String requestUrl = null;
				// GET carries params in the URL through appendParams; with null params the URL is
				// used unchanged.
				if (params != null) {
					requestUrl = params.appendParams(this.url);
				} else {
					requestUrl = this.url;
				}
				if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "[GET] HttpTask request URL=" + requestUrl);
				HttpGet httpGet = new HttpGet(requestUrl);
				// owner.tasks headers are applied after the helper's headers with setHeader, so a
				// task header with the same name replaces the helper's value.
				owner.setCommonHeaders(httpGet);
				
				if (!owner.tasks.isEmpty()) {
					for (BasicHeader task : owner.tasks) {
						httpGet.setHeader(task);
					}
				}
				
				response = httpClient.execute(httpGet);
				break;
			}
			case 1: { // POST
				if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "[POST] HttpTask request URL=" + url);
				HttpPost httpPost = new HttpPost(url);
				owner.setFormHeaders(httpPost);
				
				if (!owner.tasks.isEmpty()) {
					for (BasicHeader task : owner.tasks) {
						httpPost.setHeader(task);
					}
				}
				
				// Body rule: non-empty params become a UTF-8 url-encoded form, empty params send
				// no entity, and null params send body as UTF-8 JSON.
				if (params != null) {
					if (!params.isEmpty()) {
						if (AppLogger.debugEnabled) {
							for (NameValuePair nameValuePair : (ArrayList<NameValuePair>) params) {
								AppLogger.debug("HttpRequestTask", "[POST] HttpTask request - param, key=" + nameValuePair.getName() + ", value=" + nameValuePair.getValue());
							}
						}
						httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}
				} else {
					// Content-Type is set on the request and also on the entity.
					httpPost.setHeader("Content-Type", "application/json");
					StringEntity postingString = new StringEntity(body, "UTF-8");
					postingString.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(postingString);
				}
				
				response = httpClient.execute(httpPost);
				break;
			}
			case 2: { // PUT
				if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "[PUT] HttpTask request URL=" + url);
				HttpPut httpPut = new HttpPut(url);
				owner.setFormHeaders(httpPut);
				
				if (!owner.tasks.isEmpty()) {
					for (BasicHeader task : owner.tasks) {
						httpPut.setHeader(task);
					}
				}
				
				// PUT follows the same three-way body rule as POST.
				if (params != null) {
					if (!params.isEmpty()) {
						if (AppLogger.debugEnabled) {
							for (NameValuePair nameValuePair : (ArrayList<NameValuePair>) params) {
								AppLogger.debug("HttpRequestTask", "[PUT] HttpTask request - param, key=" + nameValuePair.getName() + ", value=" + nameValuePair.getValue());
							}
						}
						httpPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}
				} else {
					httpPut.setHeader("Content-Type", "application/json");
					StringEntity putString = new StringEntity(body, "UTF-8");
					putString.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPut.setEntity(putString);
				}
				
				response = httpClient.execute(httpPut);
				break;
			}
			case 3: { // DELETE
				String requestUrl = null;
				// DELETE, like GET, puts params in the query string and sends no body.
				if (params != null) {
					requestUrl = params.appendParams(this.url);
				} else {
					requestUrl = this.url;
				}
				if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "[DELETE] HttpTask request URL=" + requestUrl);
				HttpDelete httpDelete = new HttpDelete(requestUrl);
				owner.setCommonHeaders(httpDelete);
				
				if (!owner.tasks.isEmpty()) {
					for (BasicHeader task : owner.tasks) {
						httpDelete.setHeader(task);
					}
				}
				
				response = httpClient.execute(httpDelete);
				break;
			}
			default: {
				// An unknown method code is thrown before any request is sent and ends as status
				// 1003.
				throw new ClientProtocolException("Not support method");
			}
			}
			
			// HttpMethodRequestTask.deliverResult reads statusCode after this returns. The catch
			// clauses below set 1001 to 1003 when no HTTP status exists.
			statusCode = response.getStatusLine().getStatusCode();
			
			BufferedReader reader = null;
			try {
				HttpEntity responseEntity = response.getEntity();
				// The body is decoded as UTF-8 whatever charset the response declares.
				reader = new BufferedReader(new InputStreamReader(responseEntity.getContent(), "UTF-8"));
				
				response_content = new StringBuilder();
				String responseLine = "";
				while ((responseLine = reader.readLine()) != null) {
					// Returning here still runs both finally blocks, so the reader is closed and
					// the manager is shut down; the caller receives null, not an ErrorResponse.
					if (isCancelled()) {
						return null;
					}
					// Each line gains a newline, so a body "{}" becomes "{}\n" with length 3, and
					// any body with at least one line passes the length check below.
					response_content.append(responseLine + "\n");
				}
			} finally {
				// Close stream when complete or if there is an exception
				if (reader != null) {
					reader.close();
				}
			}
			
			if (AppLogger.verboseEnabled) {
				AppLogger.info("HttpRequestTask", "HttpTask.doInBackground - HttpCode=[" + statusCode +"], Response Message=[" + response_content.toString() +"]");
			}
			
			// With no listener nothing is parsed; httpResponse stays null and the method returns
			// ErrorResponse(statusCode), even for a 200.
			if (owner.listener != null) {
				if (statusCode == 200) {
					// Whatever parseText returns, null included, is returned directly and skips
					// the fallback at the end.
					return owner.listener.parseText(this.requestId, this.url, response_content.toString());
				} else {
					String json = response_content.toString();
					if (AppLogger.debugEnabled) LogDialog.showLog(json);
					if (json.length() > 0) {
						// A non-200 body is parsed as an ErrorResponse, but when the parsed result
						// reports isError it is replaced by one built from the status code alone;
						// for example, a 500 with an empty body yields ErrorResponse(500).
						httpResponse = ServerResponse.parseResponse(ErrorResponse.class, json);
						if (httpResponse.isError()) {
							httpResponse = new ErrorResponse(statusCode);
						}
					} else {
						httpResponse = new ErrorResponse(statusCode);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// These codes overwrite any status already read, so a 200 whose body read fails with
			// an IOException ends as 1003; the timeout and encoding clauses must precede
			// IOException because those exceptions are its subclasses.
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - UnsupportedEncodingException=[" + e.getMessage() +"]");
			statusCode = 1001;
		} catch (ClientProtocolException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - ClientProtocolException=[" + e.getMessage() +"]");
			statusCode = 1003;
		} catch (ConnectTimeoutException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - ConnectTimeoutException=[" + e.getMessage() +"]");
			if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "HttpTask.doInBackground - [ConnectTimeoutException] runningTimestamp=" + (System.currentTimeMillis() - runningTimestamp));
			statusCode = 1002;
		} catch (SocketTimeoutException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - SocketTimeoutException=[" + e.getMessage() +"]");
			if (AppLogger.debugEnabled) AppLogger.debug("HttpRequestTask", "HttpTask.doInBackground - [SocketTimeoutException] runningTimestamp=" + (System.currentTimeMillis() - runningTimestamp));
			statusCode = 1002;
		} catch (IOException e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - IOException=[" + e.getMessage() +"]");
			statusCode = 1003;
		} catch (Exception e) {
			AppLogger.error("HttpRequestTask", "HttpTask.doInBackground - Exception=[" + e.getMessage() +"]");
			statusCode = 1003;
		} finally {
			if (httpClient != null) {
				// This runs after success, after any catch and after the cancelled early return,
				// releasing every connection of this per-call manager.
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Paths that never set httpResponse, such as exceptions or a missing listener, return an
		// ErrorResponse carrying the final statusCode.
		if (httpResponse == null) {
			httpResponse = new ErrorResponse(statusCode);
		}
		
		return httpResponse;
	}
}
