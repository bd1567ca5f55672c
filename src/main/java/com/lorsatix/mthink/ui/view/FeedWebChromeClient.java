/*
 * Chrome client for a feed detail header's WebView; its progress callback takes no action.
 */
package com.lorsatix.mthink.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FeedWebChromeClient extends WebChromeClient {

	final HeaderFeedDetail detail;

	FeedWebChromeClient(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
