/*
 * Configures a WebView and holds the state its helpers share: the activity context, the
 * DownloadManager, the optional progress bar and the queued downloads. The constructor runs
 * configure, which wires in the given WebViewClient, a WebViewChromeClient and a
 * DownloadStartListener that point back to this object, then applies the web settings.
 * guessFileName derives a download's file name from the disposition header, the URL and the MIME
 * type.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewSettings {
	Context context;
	private final String logTag = "WebViewSetting";
	/**
	 * Created on the first download by DownloadStartListener; it then holds one DownloadRecord per
	 * queued download.
	 */
	public ArrayList activeDownloads = null;
	public DownloadManager downloadManager;
	private WebView webView;
	private WebViewClient webViewClient;
	ProgressBar progressBar;
	static ValueCallback fileUploadCallback = null;

	DownloadListener downloadListener = new DownloadStartListener(this);

	public WebViewSettings(Activity context, WebView webView, WebViewClient webViewClient, ProgressBar progressBar) {
		this.webView = webView;
		this.webViewClient = webViewClient;
		this.progressBar = progressBar;
		this.context = context;
		configure();
	}

	public void configure()
	{
		int systemVersion = Build.VERSION.SDK_INT;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Hardware acceleration is requested for the whole activity window on SDK levels above 10.
		if (systemVersion > 10)
			((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		if (systemVersion > 9) {
			// Replaces this thread's StrictMode policy with one that permits every operation, so
			// disk or network access here raises no StrictMode penalty.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// A null WebViewClient leaves the web view's current client in place.
		if (webViewClient != null) {
			webView.setWebViewClient(webViewClient);
		}
		webView.setWebChromeClient(new WebViewChromeClient(this));

		webView.getSettings().setSaveFormData(false);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollbarFadingEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setDownloadListener(downloadListener);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	public static final String guessFileName(String url, String contentDisposition, String mimeType)
	{
		String filename = null;
		String extension = null;

		// Try the content disposition first
		if (filename == null && contentDisposition != null) {
			filename = parseContentDispositionFilename(contentDisposition);
			if (filename != null) {
				// Keeps only the text after the last slash, so "dir/a.txt" becomes "a.txt".
				int index = filename.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = filename.substring(index);
				}
			}
		}

		// If all the other http-related approaches failed, use the plain uri
		if (filename == null) {
			String decodedUrl = Uri.decode(url);
			if (decodedUrl != null) {
				int queryIndex = decodedUrl.indexOf('?');
				// If there is a query string strip it
				if (queryIndex > 0) {
					decodedUrl = decodedUrl.substring(0, queryIndex);
				}
				// A URL ending in a slash yields no name here and falls through to the generic
				// name.
				if (!decodedUrl.endsWith("/")) {
					int index = decodedUrl.lastIndexOf('/') + 1;
					if (index > 0) {
						filename = decodedUrl.substring(index);
					}
				}
			}
		}

		// Finally, if couldn't get filename from URI, get a generic filename
		if (filename == null) {
			filename = "downloadfile";
		}

		// Split filename between base and extension
		// Add an extension if filename does not have one
		int dotIndex = filename.indexOf('.');
		if (dotIndex < 0) {
			if (mimeType != null) {
				extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
				if (extension != null) {
					extension = "." + extension;
				}
			}
			// Example: "download" with no MIME type gets ".bin"; an unmapped text type gets
			// ".html" for text/html and ".txt" otherwise.
			if (extension == null) {
				if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("text/")) {
					if (mimeType.equalsIgnoreCase("text/html")) {
						extension = ".html";
					} else {
						extension = ".txt";
					}
				} else {
					extension = ".bin";
				}
			}
		} else {
			if (!TextUtils.isEmpty(mimeType)) {
				// Compare the last segment of the extension against the mime type.
				// If there's a mismatch, discard the entire extension.
				int lastDotIndex = filename.lastIndexOf('.');
				String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						filename.substring(lastDotIndex + 1));
				// Only the text after the last dot is checked; on a mismatch, the type's own
				// extension replaces the whole dotted tail, and a type without one keeps the tail.
				if (typeFromExt == null || !typeFromExt.equalsIgnoreCase(mimeType)) {
					extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
					if (extension != null) {
						extension = "." + extension;
					}
				}
			}
			if (extension == null) {
				extension = filename.substring(dotIndex);
			}
			filename = filename.substring(0, dotIndex);
		}
		return filename + extension;
	}

	/**
	 * Returns the unquoted name from group 2, or null when the header does not match.
	 */
	static String parseContentDispositionFilename(String contentDisposition) {
		try {
			Matcher m = filenamePattern.matcher(contentDisposition);
			if (m.find()) {
				return m.group(2);
			}
		} catch (IllegalStateException ex) {
			// Returns null when the header can't be parsed
		}
		return null;
	}
	/**
	 * Requires "attachment;" and "filename=", matches an optional quote again at the end, allows
	 * only spaces after it, and ignores case; attachment; FILENAME="a b.pdf" gives a b.pdf.
	 */
	private static final Pattern filenamePattern = Pattern.compile(
			"attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

}
