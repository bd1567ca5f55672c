/*
 * Receives each download the web view starts and derives a file name with
 * WebViewSettings.guessFileName. It then either warns that external storage is unavailable or
 * queues the file with the system DownloadManager held by the shared WebViewSettings. Each queued
 * download's id is appended to that object's activeDownloads list, which is created on first use.
 */
package com.lorsatix.mthink.ui.view.webview;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.util.ArrayList;

/** Hands web view downloads to the DownloadManager. */
class DownloadStartListener implements DownloadListener {
	final WebViewSettings settings;

	DownloadStartListener(WebViewSettings webView) {
		this.settings = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		String mBaseURL = uri.getLastPathSegment();

		String filename = WebViewSettings.guessFileName(url, contentDisposition, mimetype);
		String state = Environment.getExternalStorageState();

		// Any state other than MEDIA_MOUNTED blocks the download; MEDIA_SHARED picks the busy
		// message, and every other state picks the missing-card message.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			int messageResId = state.equals(Environment.MEDIA_SHARED) ? StringResourceIds.download_sdcard_busy_dlg_msg : StringResourceIds.download_no_sdcard_dlg_msg;

			CustomDialog dialog = MessageDialogBuilder.show(settings.context, 0xFF000000L, messageResId, null);
			dialog.setCancelable(false);
			dialog.show();
		}
		else {
			DownloadManager.Request request = new DownloadManager.Request(uri);

			request.setTitle(filename);
			// The notification stays while the download runs and remains after it completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The guessed name is used both as the notification title and as the file name in the
			// public download folder, named by its directory type as the app's other downloads do.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
			request.allowScanningByMediaScanner();

			long downloadId = -1;
			int errorCode = 0;

			if (settings.activeDownloads == null) {
				settings.activeDownloads = new ArrayList();
			}
			// enqueue returns the system's id for this download, which is stored alongside status
			// 0.
			downloadId = settings.downloadManager.enqueue(request);
			DownloadRecord newInfo = new DownloadRecord(settings, downloadId, errorCode);
			settings.activeDownloads.add(newInfo);
		}
	}
}
