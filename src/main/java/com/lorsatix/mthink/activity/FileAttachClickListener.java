/*
 * Answers the download dialog for a file attachment: the positive button starts a download through
 * the fragment's messageNotifier unless that attachment is already downloading, and every button
 * closes the dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class FileAttachClickListener implements OnButtonClickListener {
    final FeedDetailFragment fragment;
    private final TTTalkContent.FeedAttachFile attachment;

    FileAttachClickListener(FeedDetailFragment fragment, TTTalkContent.FeedAttachFile attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        try {
            // An exception from the notifier skips the dismiss below and is only logged.
            if (button == DialogInterface.BUTTON_POSITIVE && !fragment.messageNotifier.isDownloading(attachment)) {
                fragment.messageNotifier.download(attachment);
            }

            dialog.dismiss();
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onFile - open Exception=" + ex.getMessage(), ex);
        }
    }
}
