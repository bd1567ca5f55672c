/*
 * Handles the confirm dialog for downloading a notice attachment. On the positive button it queues
 * the file with the system DownloadManager, which saves it in the public Downloads directory under
 * its own file name.
 */
package com.lorsatix.mthink.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class NoticeAttachDownloadConfirmListener implements OnButtonClickListener {

	final NoticeDetailFileAttachClickListener owner;
	private final String url;
	private final String fileName;
	
	NoticeAttachDownloadConfirmListener(NoticeDetailFileAttachClickListener owner, String url, String fileName) {
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
	}
	
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		// Any exception while building or queuing the request is only logged, and the dialog is
		// still dismissed below.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			try {
				DownloadManager manager = (DownloadManager) owner.fragment.activity.
						getSystemService(Context.DOWNLOAD_SERVICE);
		        // ServerAPIs.absoluteUrl turns the stored url into the address handed to the
		        // download manager.
		        Uri downloadUri = Uri.parse(ServerAPIs.absoluteUrl(url));
		        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		        request.setTitle(fileName);
		        // The system notification stays visible while the download runs and after it
		        // completes.
		        request.setNotificationVisibility(DownloadManager.Request.
		        		VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		        request.setDestinationInExternalPublicDir(Environment.
		        		DIRECTORY_DOWNLOADS, fileName);
		        // The MIME type is taken from the file name through FileLoader.
		        request.setMimeType(FileLoader.getMimeType(fileName));
		        manager.enqueue(request);
			} catch (Exception ex) {
				AppLogger.log("NoticeDetailFragment", 
						"onDialogClick - Exception=" + ex.getMessage(), ex);
			}
		}
		// Dismissed for every button, after the download, if any, was queued.
		dialog.dismiss();
	}

}
