/*
 * Answers the download question shown for a file with no local copy: the positive button queues
 * the file on the activity's fileDownloader unless it is already queued, and the dialog then
 * closes for any button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class DownloadConfirmListener implements OnButtonClickListener {
    final ChattItemClickListener clickListener;

    private final ChattFile content;

    DownloadConfirmListener(ChattItemClickListener clickListener, ChattFile content) {
        this.clickListener = clickListener;
        this.content = content;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        try {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // Start download now
                if (clickListener.activity.fileDownloader.isDownloadQueued(content)) {
                    // Already started, do nothing
                } else {
                    // Not started yet. I will start it now
                    clickListener.activity.fileDownloader.enqueueDownload(content);
                }
            }
            // Dismissal is skipped when the downloader throws, because the catch only logs.
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.logException("ChattActivity", "onFile - open Exception=" + e.getMessage(), e);
        }
    }
}
