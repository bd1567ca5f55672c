package com.lorsatix.mthink.ui.view.webview;

/** Runs the delayed size change of a MessageWebView. */
class MessageWebViewRunnable implements Runnable {
	final MessageWebView webView;

	MessageWebViewRunnable(MessageWebView webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		// Posted through the main thread handler that the view gives its scheduler.
		webView.performSizeChangeDelayed();
	}
}
