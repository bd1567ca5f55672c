/*
 * Completes a JavaScript alert shown by WebViewChromeClient: only the positive button confirms the
 * pending JsResult, and any button closes the dialog.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class JsAlertListener implements OnButtonClickListener {
	final WebViewChromeClient chromeClient;
	private final JsResult result;

	JsAlertListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// Confirming lets the page script waiting on the alert continue.
		if (which == DialogInterface.BUTTON_POSITIVE)
			result.confirm();
		dialog.dismiss();
	}
}
