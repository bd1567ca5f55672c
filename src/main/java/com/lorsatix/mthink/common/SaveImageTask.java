/*
 * Saves the current profile's image to the public download directory on a background thread and
 * reports the outcome with a toast. doInBackground loads the bitmap through ImageLoader with the
 * viewer's request manager and the profile's email. It writes the bitmap as a JPEG named after the
 * profile's phone value and broadcasts a media scan for the new file. onPostExecute then shows a
 * success or failure message on the viewer's activity.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        final TitleButtonListener outer;
        private final ProfileSource profile;

        SaveImageTask(TitleButtonListener outer, ProfileSource profile) {
            this.outer = outer;
            this.profile = profile;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;
            try {
                Context context = TTTalkApplication.instance;
                final Bitmap bitmap = ImageLoader.loadBitmap(
                        outer.outer.requestManager, profile.getEmail());
                // A null bitmap skips the save, and the result stays false.
                if (bitmap != null) {
                    String filename = profile.getPhone();
                    // A name without an extension gets one, so "photo" becomes "photo.jpg"; a name
                    // that already has one keeps it.
                    if (TextUtils.isEmpty(FileLoader.getFileExtension(
                            filename))) {
                        filename = String.format("%s.%s", filename,
                                "jpg");
                    }
                    final File outputFile = FileLoader.resolveUniqueFile(
                            FileLoader.getPublicDownloadDir(context),
                            filename);
                    FileOutputStream fos = new FileOutputStream(
                            outputFile);
                    // The stream is closed in finally, so it is released even when compress or
                    // flush throws.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The media scanner broadcast makes the new file visible to gallery and media
                    // apps.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(outputFile);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    success = true;
                }
            } catch (Exception e) {
                AppLogger.log("ImageViewer", "onClick - try download and save, "
                        + "Exception=" + e.getMessage(), e);
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected void showResult(Boolean success) {
            if (success) {
                Toast.makeText(outer.outer.activity,
                        StringResourceIds.download_success_message,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(outer.outer.activity,
                        StringResourceIds.download_fail_message,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
