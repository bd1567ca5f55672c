/*
 * Each instance binds one FeedAttachFile to its row in FeedComposeActivity. A tap checks the local
 * copy first, then asks another app to view it by MIME type, with a separate error dialog for each
 * failure. Delete hands the row view to animateOut, with mAttachFileList as the container.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.ComposeFileListener;
import com.lorsatix.mthink.ui.view.ItemComposeAttachFile;

import java.io.File;

/**
 * A file attached in the compose screen: a tap opens it in another app, the delete button slides
 * its row out of the attachment list.
 */
class ComposeAttachFileListener implements ComposeFileListener {
    final FeedComposeActivity activity;
    private final FeedAttachFile file;

    ComposeAttachFileListener(FeedComposeActivity activity, FeedAttachFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onFileClick(ItemComposeAttachFile view) {
        File localFile = file.getLocalFile();
        // A null local file and a file gone from disk get the same dialog, and no intent is built.
        if (localFile == null || !localFile.exists()) {
            MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type is looked up from the attachment's fileName, not from the local path.
            intent.setDataAndType(Uri.fromFile(localFile), FileLoader.getMimeType(file.fileName));
            // The viewer gets read permission on the file uri, and NEW_DOCUMENT opens it as its
            // own document.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_attached_file_not_open, null).show();
        }
    }

    @Override
    public void onFileDelete(ItemComposeAttachFile view) {
        activity.animateOut(activity.mAttachFileList, view);
    }
}
