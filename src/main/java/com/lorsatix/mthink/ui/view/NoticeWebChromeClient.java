/*
 * Chrome client for a notice detail header's WebView; its progress callback takes no action.
 */
package com.lorsatix.mthink.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoticeWebChromeClient extends WebChromeClient {

	final HeaderNoticeDetatil detail;

	NoticeWebChromeClient(HeaderNoticeDetatil inst) {
		this.detail = inst;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
