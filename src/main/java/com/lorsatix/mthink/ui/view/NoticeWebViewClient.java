/*
 * Web view client for a notice detail header. It sets the header's loaded flag when a page
 * finishes, without notifying any listener. It sends each link out of the WebView: mailto links go
 * to a send intent, and all other links go to an external viewer.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsatix.mthink.logging.AppLogger;

final class NoticeWebViewClient extends WebViewClient {

	final HeaderNoticeDetatil detail;

	NoticeWebViewClient(HeaderNoticeDetatil inst) {
		this.detail = inst;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Set Page Load Finished Flag
		detail.loaded = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays true once an intent is started. Any exception sets it to false, which lets the
		// WebView load the URL itself.
		boolean result = true;

		try {
			final Context context = view.getContext();
			// override redirected Url
			if (AppLogger.DEBUG) AppLogger.info("ItemNoticeAttachment", "shouldOverrideUrlLoading - url=" + url);

			{
				if (url != null && url.toLowerCase().startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					context.startActivity(intent);
				} else {
					// Open With Browser
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Tags the viewing intent with this app's package name as the browser
					// application id.
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			result = false;

			if (AppLogger.DEBUG) AppLogger.info("ItemNoticeAttachment", "shouldOverrideUrlLoading - Exception=[" + e.getMessage() + "]", e);
		}

		return result;
	}
}
