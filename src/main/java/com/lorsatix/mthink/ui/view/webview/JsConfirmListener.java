/*
 * Finishes a JavaScript confirm shown by WebViewChromeClient, reporting true to the page for the
 * positive button and false for any other button, then closes the dialog.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class JsConfirmListener implements OnButtonClickListener {
	final WebViewChromeClient chromeClient;
	private final JsResult result;

	JsConfirmListener(WebViewChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			result.confirm();
		else
			result.cancel();
		dialog.dismiss();
	}
}
