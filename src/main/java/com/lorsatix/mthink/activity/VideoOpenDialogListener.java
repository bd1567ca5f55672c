/*
 * Handles the answer to the question FeedPhotoClickListener asks before playing a video without
 * Wi-Fi. The dialog is closed whatever button is pressed, and only the positive button opens the
 * attachment with an ACTION_VIEW intent.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class VideoOpenDialogListener implements OnButtonClickListener {
    final FeedPhotoClickListener photoListener;
    private final TTTalkContent.FeedAttachment attachment;

    VideoOpenDialogListener(FeedPhotoClickListener listener_,
            TTTalkContent.FeedAttachment attachment_) {
        photoListener = listener_;
        attachment = attachment_;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // User wants to play the video
                String uriStr = attachment.getEmail();
                // The MIME type is "video/" plus the file extension with its dots removed, so a
                // name ending in ".mp4" gives "video/mp4". The URI comes from the attachment's
                // getEmail() value.
                final String vdoType = FileLoader.getFileExtension(
                        attachment.fileName).replace(".", "");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(uriStr), "video/" + vdoType);
                // The intent is started from the list fragment's activity, reached through the
                // photo listener.
                photoListener.fragment.activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as no installed app handling the intent, is logged instead of
            // crashing.
            AppLogger.debug("FeedListFragment",
                    "onDialogClick - Exception=" + e.getMessage(), e);
        }
    }
}
