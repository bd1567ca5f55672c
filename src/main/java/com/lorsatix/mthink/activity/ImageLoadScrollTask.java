/*
 * Loads one image from a URI in the background, then on the main thread adds it and posts a scroll
 * to the image list. Unlike ImageLoadTask it scrolls; unlike CameraImageLoadTask the URI is fixed
 * at construction.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;

class ImageLoadScrollTask extends AsyncTask<Void, Void, FileImage> {
    final FeedComposeActivity activity;
    private final Uri uri;

    ImageLoadScrollTask(FeedComposeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        return FileLoader.loadImage(uri);
    }

    @Override
    protected void onPostExecute(FileImage fileImage) {
        if (fileImage != null) {
            activity.addImage(fileImage);
            activity.mImageRecycler.post(new ImageLoadScrollRunnable(this));
        }
        // Runs even when loading returned null, so the button is enabled again after any result.
        activity.mRightButton.setEnabled(true);
    }
}
