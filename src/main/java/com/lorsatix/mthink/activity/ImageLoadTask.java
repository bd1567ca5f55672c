/*
 * Loads one image from a URI in the background and adds it to the compose screen on the main
 * thread, without scrolling.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;

class ImageLoadTask extends AsyncTask<Void, Void, FileImage> {
    final FeedComposeActivity activity;
    private final Uri uri;

    ImageLoadTask(FeedComposeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        return FileLoader.loadImage(uri);
    }

    @Override
    protected void onPostExecute(FileImage fileImage) {
        // A null result, when the image cannot be loaded, adds nothing and shows no message; the
        // button is still re-enabled below.
        if (fileImage != null) {
            activity.addImage(fileImage);
        }
        activity.mRightButton.setEnabled(true);
    }
}
