/*
 * Loads the image at the activity's mCameraUri off the main thread, then on the main thread adds
 * it to the compose screen and posts a scroll to the image list.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;

class CameraImageLoadTask extends AsyncTask<Void, Void, FileImage> {
    final FeedComposeActivity activity;

    CameraImageLoadTask(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        // mCameraUri is read here, when the background work runs, not when the task is
        // constructed.
        return FileLoader.loadImage(activity.mCameraUri);
    }

    @Override
    protected void onPostExecute(FileImage fileImage) {
        if (fileImage != null) {
            activity.addImage(fileImage);
            activity.mImageRecycler.post(new CameraImageScrollRunnable(this));
        }
        // Re-enabled whether or not loading produced an image, so a failed load does not leave the
        // button disabled.
        activity.mRightButton.setEnabled(true);
    }
}
