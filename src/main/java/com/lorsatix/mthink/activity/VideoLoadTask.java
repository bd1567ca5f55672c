/*
 * Loads a video from a URI in the background and, on the main thread, attaches it if its file
 * extension is accepted, else shows an unsupported-format dialog. Unlike VideoAttachTask it does
 * not call exceedsMaxVideos afterwards.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.io.File;

class VideoLoadTask extends AsyncTask<Void, Void, FileImage> {
    final FeedComposeActivity activity;
    private final Uri uri;

    VideoLoadTask(FeedComposeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        return FileLoader.loadVideo(uri);
    }

    @Override
    protected void onPostExecute(FileImage fileVideo) {
        File attachedFile = FileLoader.getFile(uri);
        // Check extension format
        String mimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(attachedFile).toString());
        // A null load result also takes the dialog branch, naming the extension even when it is an
        // accepted one.
        if ((fileVideo != null) && !TextUtils.isEmpty(mimeType) && activity.isVideoExtension(mimeType)) {
            activity.addVideo(fileVideo, attachedFile);
        } else {
            String message = String.format("Not support video file format [%s]", mimeType);
            MessageDialogBuilder.show(activity, 4278190080L, message,
                    null).show();
        }
    }
}
