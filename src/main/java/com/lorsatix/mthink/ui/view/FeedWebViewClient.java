/*
 * Web view client for a feed detail header. When loading finishes, it marks the page as loaded and
 * notifies the detail listener. It keeps every link out of the WebView: in-app hash links go to
 * the listener, mailto links go to a send intent, and all other links go to an external viewer.
 * Failures while handling a link are only logged, and only in debug builds.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsatix.mthink.logging.AppLogger;

final class FeedWebViewClient extends WebViewClient {

	final HeaderFeedDetail detail;

	FeedWebViewClient(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Set Page Load Finished Flag
		detail.pageLoaded = true;

		// The flag is set before the callback so the listener already sees the page as loaded.
		if (detail.detailListener != null) {
			detail.detailListener.onPageLoaded(view);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Never set to false, even after an exception, so the WebView never follows a link itself.
		boolean result = true;

		try {
			final Context context = view.getContext();
			// override redirected Url
			if (AppLogger.DEBUG) AppLogger.info("HeaderFeedDetail", "shouldOverrideUrlLoading - url=" + url);

			if (url != null) {
				// The prefix test ignores case, but the hash is cut from the original string, so
				// "THING:hash/ab12" yields "ab12". An empty hash produces no callback.
				if (url.toLowerCase().startsWith("thing:hash/")) {
					String hash = url.substring("thing:hash/".length());

					if (detail.detailListener != null) {
						if (!TextUtils.isEmpty(hash)) {
							detail.detailListener.onLinkClick(view, hash);
						}
					}
				} else if (url.toLowerCase().startsWith("mailto:")) {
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
			if (AppLogger.DEBUG) AppLogger.info("HeaderFeedDetail", "shouldOverrideUrlLoading - Exception=[" + e.getMessage() + "]", e);
		}

		return result;
	}
}
