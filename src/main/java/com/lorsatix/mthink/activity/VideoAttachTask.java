/*
 * Loads a video from a URI in the background, then on the main thread checks the file's extension
 * and either attaches the video and calls exceedsMaxVideos, or shows a dialog naming the
 * unsupported format.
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

class VideoAttachTask extends AsyncTask<Void, Void, FileImage> {
    final FeedComposeActivity activity;
    private final Uri uri;

    VideoAttachTask(FeedComposeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        return FileLoader.loadVideo(this.uri);
    }

    @Override
    protected void onPostExecute(FileImage fileVideo) {
        // The extension is taken from a file: URI built from the resolved file, not from the
        // original URI.
        File attachedFile = FileLoader.getFile(this.uri);
        // Check extension format
        String mimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(attachedFile).toString());
        // All three must hold: a loaded video, a non-empty extension and one that isVideoExtension
        // accepts; a null load result shows the dialog even for an accepted extension.
        if ((fileVideo != null) && !TextUtils.isEmpty(mimeType) && activity.isVideoExtension(mimeType)) {
            activity.addVideo(fileVideo, attachedFile);
            activity.exceedsMaxVideos();
        } else {
            // An empty extension is shown as [] in the message.
            String message = String.format("Not support video file format [%s]", mimeType);
            MessageDialogBuilder.show(activity, 4278190080L, message,
                    null).show();
        }
    }
}
