package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

/**
 * Takes the part of the image under CropImageActivity's crop window, scales it to the activity's
 * cropSize in width, saves it as a JPEG in the image cache and closes the activity with RESULT_OK
 * and the saved file's uri as the result data. The crop window is read on the main thread; scaling
 * and saving run in the background.
 */
class CropTask extends AsyncTask<Void, Void, FileImage> {

    final CropImageActivity activity;
    private Bitmap croppedImage = null;

    CropTask(CropImageActivity activity) {
        this.activity = activity;
    }

    void launch() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        // cropImageView stays null when the source file was missing; then nothing is saved.
        if (activity.cropImageView != null) {
            croppedImage = activity.cropImageView.getCroppedImage();
        }
    }

    @Override
    protected FileImage doInBackground(Void... params) {
        if (croppedImage == null) {
            return null;
        }

        try {
            // The width becomes cropSize and the height keeps the window's shape, so the 1:1
            // window of CropImageActivity gives cropSize x cropSize.
            int width = activity.cropSize;
            int height = Math.round(width * croppedImage.getHeight() / (float) croppedImage.getWidth());

            Bitmap scaled = croppedImage;
            if (croppedImage.getWidth() != width || croppedImage.getHeight() != height) {
                scaled = Bitmap.createScaledBitmap(croppedImage, width, height, true);
            }

            try {
                return FileLoader.savePhotoToCache(scaled);
            } finally {
                if (scaled != croppedImage) {
                    scaled.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            AppLogger.error("CropImageActivity", "CropTask.doInBackground - out of memory, cropSize=" + activity.cropSize);
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileImage image) {
        if (activity.isFinishing()) {
            return;
        }

        if (image == null) {
            // The screen stays open, so the user can try again or cancel.
            AppLogger.error("CropImageActivity", "CropTask.onPostExecute - cropped image not saved");
            return;
        }

        if (AppLogger.enabled) AppLogger.debug("CropImageActivity", "CropTask.onPostExecute - saved, path=" + image.localPath);

        Intent data = new Intent();
        data.setData(Uri.fromFile(new File(image.localPath)));
        activity.setResult(Activity.RESULT_OK, data);
        activity.onBackPressed2();
    }
}
