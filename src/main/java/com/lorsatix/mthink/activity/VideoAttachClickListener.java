/*
 * Answers the dialog shown for a video attachment. The dialog closes first. On the positive
 * button, the attachment's getEmail value is parsed as the Uri, and a view intent is sent with a
 * video MIME type built from the file extension.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class VideoAttachClickListener implements OnButtonClickListener {
    final FeedDetailFragment fragment;
    private final TTTalkContent.FeedAttachImage attachment;

    VideoAttachClickListener(FeedDetailFragment fragment, TTTalkContent.FeedAttachImage attachment) {
        this.fragment = fragment;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        try {
            dialog.dismiss();

            if (button == DialogInterface.BUTTON_POSITIVE) {
                String url = attachment.getEmail();

                String extension = FileLoader.getFileExtension(attachment.fileName);
                // Dots are stripped, so an extension of .mp4 or mp4 gives video/mp4.
                String mimeType = extension.replace(".", "");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/" + mimeType);
                // With no app to handle the intent, startActivity throws and the exception is only
                // logged.
                fragment.activity.startActivity(intent);
            }
        }
        catch (Exception ex) {
            AppLogger.log("FeedDetailFragment", "onDialogClick - Exception=" + ex.getMessage(), ex);
        }
    }
}
