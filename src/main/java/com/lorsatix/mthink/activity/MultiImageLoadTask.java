/*
 * Loads several picked images in the background, one URI at a time, and hands each loaded image to
 * the main thread through ImageAddRunnable as soon as it is ready.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;

import java.util.ArrayList;

class MultiImageLoadTask extends AsyncTask<Void, Void, Void> {
    final FeedComposeActivity activity;
    /**
     * Raw list; doInBackground iterates it as Uri, so its elements must be Uri.
     */
    private final ArrayList uris;
    /**
     * Filled on the background thread and read by ImageAddRunnable on the main thread to spot the
     * first image.
     */
    ArrayList<FileImage> images = new ArrayList<>();

    MultiImageLoadTask(FeedComposeActivity activity, ArrayList uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<Uri> uris = (ArrayList<Uri>) this.uris;
        for (Uri uri : uris) {
            FileImage fileImage = FileLoader.loadImage(uri);
            // URIs that fail to load are skipped with no message.
            if (fileImage != null) {
                this.images.add(fileImage);
                MainHandler.postToMain(new ImageAddRunnable(this, fileImage));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Enabled only after every URI has been processed.
        activity.mRightButton.setEnabled(true);
    }
}
