/*
 * Pairs a DownloadManager id with a status for one entry in WebViewSettings.activeDownloads;
 * DownloadStartListener stores status 0.
 */
package com.lorsatix.mthink.ui.view.webview;

public class DownloadRecord {
	final WebViewSettings settings;

	public long downloadId;
	public int status;

	DownloadRecord(WebViewSettings settings, long downloadId, int status) {
		this.settings = settings;
		this.downloadId = -1;
		this.status = -1;
		this.downloadId = downloadId;
		this.status = status;
	}
}
