/*
 * Answers a page's geolocation request from the prompt that WebViewChromeClient shows, granting
 * the origin access on the positive button, denying it otherwise, then closing the dialog.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class GeolocationPromptListener implements OnButtonClickListener {
	final WebViewChromeClient chromeClient;
	private final GeolocationPermissions.Callback callback;
	private final String origin;

	GeolocationPromptListener(WebViewChromeClient chromeClient, GeolocationPermissions.Callback callback, String origin) {
		this.chromeClient = chromeClient;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The final false means the decision is not retained for this origin.
			callback.invoke(origin, true, false);
		} else {
			callback.invoke(origin, false, false);
		}
		dialog.dismiss();
	}
}
