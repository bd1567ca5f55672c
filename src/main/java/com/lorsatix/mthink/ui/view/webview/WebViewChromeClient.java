/*
 * Routes the web view's geolocation prompts, JavaScript alerts and confirms into non-cancelable
 * app dialogs whose button listeners settle the pending callback. It also mirrors page load
 * progress on the activity and on the optional progress bar held by WebViewSettings.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * Manage web view's pop up dialog, geolocation prompt dialog and progress bar
 **/
public class WebViewChromeClient extends WebChromeClient {
	WebViewSettings settings;

	public WebViewChromeClient(WebViewSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The origin and callback travel with GeolocationPromptListener so the button press can
		// answer this request.
		CustomDialog dialog = MessageDialogBuilder.show(settings.context, 0xFF0000FFL, StringResourceIds.webview_alter_geo_message, new GeolocationPromptListener(this, callback, origin));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		if (settings.progressBar != null) {
			((Activity) settings.context).setProgress(100 * newProgress);
			// Reaching the bar's maximum hides it; any smaller value is set and shown.
			if (newProgress == settings.progressBar.getMax())
				settings.progressBar.setVisibility(View.GONE);
			else {
				settings.progressBar.setProgress(newProgress);
				settings.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		CustomDialog dialog = MessageDialogBuilder.show(settings.context, 0xFF0000FFL, message, new JsConfirmListener(this, result));
		dialog.setCancelable(false);
		dialog.show();

		// Returning true tells WebView that the app shows the dialog and will settle result
		// itself.
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		CustomDialog dialog = MessageDialogBuilder.show(settings.context, 0xFF000000L, message, new JsAlertListener(this, result));
		dialog.setCancelable(false);
		dialog.show();

		return true;
	}
}
