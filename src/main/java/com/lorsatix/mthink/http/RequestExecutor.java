/*
 * Performs one HTTP GET against a configured URL and turns the reply into a ServerResponse. fetch
 * builds a fresh HttpClient per call and lets an optional HttpRequestParams rewrite the URL. It
 * adds fixed, device and session headers plus the sender's extra headers, then executes the
 * request. The body is copied into a TempFileBuffer and then parsed by the JsonResultCallback on
 * status 200, or read as an ErrorResponse otherwise. cancel() sets a flag that fetch checks once,
 * right after the reply arrives, and failures are mapped to local status codes 1001 to 1003.
 */
package com.lorsatix.mthink.http;

import android.text.TextUtils;
import android.util.JsonReader;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.LogDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one GET request and turns the reply into an ServerResponse; exceptions end as an
 * ErrorResponse carrying statusCode rather than being thrown.
 */
class RequestExecutor {
    private String url;
    private HttpRequestParams urlResolver;
    final HttpRequestSender request;
    /**
     * Passed unchanged to parser.parseJson along with the reader.
     */
    int requestId;
    /**
     * Holds the HTTP status once a reply arrives. The catch blocks overwrite it with 1001
     * (unsupported encoding), 1002 (connect or socket timeout) or 1003 (protocol, I/O or other
     * error), and the final ErrorResponse reports whatever value it holds.
     */
    int statusCode;
    JsonResultCallback parser;
    /**
     * Volatile so that a cancel() call made on another thread is seen by fetch without locking.
     */
    private volatile boolean cancelled;

    public RequestExecutor(HttpRequestSender r, int id, String url2,
                    HttpRequestParams urlResolver, JsonResultCallback parser) {
	this.parser = null;
	request = r;
	cancelled = false;
	requestId = id;
	url = url2;
	this.urlResolver = urlResolver;
	this.parser = parser;
    }

    /**
     * Only sets the flag; an execute already in progress runs to completion, and the flag takes
     * effect only if it is set before fetch checks it after execute returns.
     */
    public void cancel() {
	cancelled = true;
    }

    /**
     * Returns the parsed response on the success path, and every other path ends in new
     * ErrorResponse(statusCode). With a null parser the body is still downloaded but not parsed,
     * so a 200 reply yields ErrorResponse(200).
     */
    public ServerResponse fetch() {
	HttpClient httpclient = null;
	ServerResponse response = null;
	try {
	    String uniqueUrl = null;
	    // Set the HTTPClient's protocol version as HTTP 1.1
	    HttpParams params = new BasicHttpParams();
	    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
		    HttpVersion.HTTP_1_1);

	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    // Both connect and read waits are capped at 30 seconds; going over either one surfaces as
	    // ConnectTimeoutException or SocketTimeoutException and gives status 1002.
	    HttpConnectionParams.setConnectionTimeout(params, 30000);
	    HttpConnectionParams.setSoTimeout(params, 30000);

	    schemeRegistry.register(new Scheme("http",
		    PlainSocketFactory.getSocketFactory(), DeviceInfo
			    .getHttpPort()));
	    schemeRegistry.register(new Scheme("https",
		    SSLSocketFactory.getSocketFactory(), DeviceInfo
			    .getHttpsPort()));

	    // A new connection manager is created for each fetch and shut down in the outer finally,
	    // so connections are not pooled across calls.
	    ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
		    schemeRegistry);
	    httpclient = new DefaultHttpClient(cm, params);

	    uniqueUrl = url;

	    // Without a resolver the URL is sent exactly as given.
	    if (urlResolver != null) {
		uniqueUrl = urlResolver.appendParams(url);
	    }

	    url.contains("/rest/cache");

	    if (AppLogger.debugEnabled) {
		AppLogger.debug("HttpRequestTask",
			"[GET] HttpDataSync request URL=" + uniqueUrl);
	    }

	    HttpGet httpget = new HttpGet(uniqueUrl);
	    httpget.setHeader("Accept-Charset", "UTF-8");
	    httpget.setHeader("Accept-Encoding", "gzip");
	    httpget.setHeader("Connection", "Keep-alive");
	    httpget.setHeader("Content-Type", "text/plain");
	    httpget.setHeader("Accept","application/json");
	    httpget.setHeader("Device-Platform","A");
	    httpget.setHeader("Device-Id", DeviceInfo.getDeviceUuid());
	    httpget.setHeader("App-Ver", String.valueOf(DeviceInfo.getVersionCode()));

	    String ua = System.getProperty("http.agent");
	    httpget.setHeader("User-Agent",
		    !TextUtils.isEmpty(ua) ? ua : "MThink Android");

	    String referer = DeviceInfo.getServerUrl() + "/web";
	    httpget.setHeader("Referer", referer);

	    String tmp = DeviceInfo.getNetAccessKey();
	    // Optional identity headers are added only when the value is non-empty, so a missing key
	    // or user leaves the header out rather than sending it empty.
	    if (!TextUtils.isEmpty(tmp)) {
		httpget.setHeader("Access-Key", tmp);
	    }

	    tmp = DeviceInfo.getUserId();
	    if (!TextUtils.isEmpty(tmp)) {
		httpget.setHeader("User-Id", tmp); // user-id
	    }

	    tmp = SessionConfig.getUserName();
	    if (!TextUtils.isEmpty(tmp)) {
		httpget.setHeader("Client-Id", tmp);
	    }

	    tmp = DeviceInfo.getUserAccountId();
	    if (!TextUtils.isEmpty(tmp)) {
		httpget.setHeader("Cust-Id", tmp);
	    }

	    httpget.setHeader("User-Language", TextFormatter.getUserLanguage(request.context));
	    // setHeader replaces an existing header of the same name, so extra headers from the sender
	    // override any default set above.
	    if (!request.tasks.isEmpty()) {
		for (BasicHeader header : request.tasks) {
		    httpget.setHeader(header);
		}
	    }

	    HttpResponse httpResponse = httpclient.execute(httpget);
	    // Cancellation is checked only here; the thrown IOException lands in the IOException catch
	    // and yields ErrorResponse(1003).
	    if (cancelled) {
		throw new IOException("Request cancelled");
	    }

	    statusCode = httpResponse.getStatusLine().getStatusCode();
	    // The content is read through GZIPInputStream only when the reply declares gzip
	    // encoding; otherwise it is read as is.
	    HttpEntity httpEntity = httpResponse.getEntity();

	    // Buffer the response before parsing it
	    InputStream in = new BufferedInputStream(httpEntity.getContent());
	    Header encoding = httpEntity.getContentEncoding();
	    if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
		in = new GZIPInputStream(in);
	    }

	    // The whole body is copied in 1024-byte chunks into the temporary buffer, and the network
	    // stream is closed before any parsing starts.
	    TempFileBuffer buffer = new TempFileBuffer();
	    OutputStream out = buffer.createOutputStream(request.context);
	    boolean copied = false;
	    try {
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data)) != -1) {
		    out.write(data, 0, count);
		}
		out.flush();
		copied = true;
	    } finally {
		in.close();
		out.close();

		// The buffered body is parsed only when copying succeeded, so a
		// copy error still reaches the outer catches
		InputStream inputStream = buffer.createInputStream();
		try {

		    // When parser is null the buffered body is ignored and control falls through to the
		    // final return.
		    if (copied && parser != null) {
			// Only exactly 200 counts as success; any other code, even 201 or 204, takes the error
			// branch.
			if (statusCode == HttpStatus.SC_OK) {
			    try {
				JsonReader jsonReader = new JsonReader(
					new InputStreamReader(inputStream,
						"UTF-8"));
				response = parser.parseJson(requestId, jsonReader);
			    } catch (Exception ex) {
				// Log the error response here
				if (AppLogger.responseDumpEnabled) {
				    // The raw body is logged only when response dumping is enabled and is shown in
				    // a dialog only when debug is also on; the exception is then rethrown to the
				    // outer catches.
				    String bodyString = request
					    .readResponse(inputStream);
				    if (AppLogger.debugEnabled) {
					LogDialog.showLog(bodyString);
				    }
				}
				throw ex;
			    }
			} else {
			    String bodyString = request
				    .readResponse(inputStream);

			    if (AppLogger.debugEnabled) {
				LogDialog.showLog(bodyString);
			    }

			    // For example, a 500 reply with an empty body returns ErrorResponse(500). A
			    // non-empty body is parsed as an ErrorResponse and falls back to
			    // ErrorResponse(500) when that result reports itself invalid.
			    if (bodyString != null && bodyString.length() > 0) {
				response = ServerResponse.fromJson(
					ErrorResponse.class, bodyString);
				if (response.isInvalid()) {
				    response = new ErrorResponse(
					    statusCode);
				}

			    } else {
				response = new ErrorResponse(
					statusCode);
			    }
			}
			return response;
		    }
		} finally {
		    // Close failures are ignored so they cannot replace the response or exception already
		    // produced.
		    try {
			inputStream.close();
		    } catch (Exception ex) {
		    }
		}
	    }
	} catch (UnsupportedEncodingException ex) {
	    // The IOException subclasses are caught before IOException itself, which Java requires.
	    // This order is also what gives timeouts 1002 instead of 1003.
	    AppLogger.error("HttpRequestTask",
		    "HttpDataSync.doInBackground - UnsupportedEncodingException=["
			    + ex.getMessage() + "]");
	    this.statusCode = 1001;
	} catch (ClientProtocolException ex) {
	    AppLogger.error("HttpRequestTask",
		    "HttpDataSync.doInBackground - ClientProtocolException=["
			    + ex.getMessage() + "]");
	    this.statusCode = 1003;
	} catch (ConnectTimeoutException cte) {
	    AppLogger.error("HttpRequestTask",
		    "HttpDataSync.doInBackground - ConnectTimeoutException=["
			    + cte.getMessage() + "]");
	    this.statusCode = 1002;
	} catch (SocketTimeoutException ste) {
	    AppLogger.error("HttpRequestTask",
		    "HttpDataSync.doInBackground - SocketTimeoutException=["
			    + ste.getMessage() + "]");
	    this.statusCode = 1002;
	} catch (IOException ex) {
	    AppLogger.error("HttpRequestTask",
		    "HttpDataSync.doInBackground - IOException=["
			    + ex.getMessage() + "]");
	    this.statusCode = 1003;
	} catch (Exception ex) {
	    AppLogger.exception("HttpRequestTask",
		    "HttpDataSync.doInBackground - Exception=["
			    + ex.getMessage() + "]", ex);
	    this.statusCode = 1003;
	} finally {
	    // When HttpClient instance is no longer needed,
	    // shut down the connection manager to ensure
	    // immediate deallocation of all system resources
	    if (httpclient != null) {
		// Runs on every path, including the early return from the success branch.
		httpclient.getConnectionManager().shutdown();
	    }
	}
	// Reached after any caught exception, or when the body was not parsed.
	return new ErrorResponse(statusCode);
    }
}
