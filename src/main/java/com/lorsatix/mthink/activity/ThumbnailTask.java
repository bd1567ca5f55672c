/*
 * Loads a thumbnail for one file in the background and shows it in whichever visible picker row
 * still displays that path. It first asks the media store for the image's id and its mini
 * thumbnail. If that fails, it decodes the file itself under a size limit taken from the
 * activity's thumbnail dimensions. A bitmap it finds is cached in the activity's historyMap under
 * the path, so later binds skip the task.
 */
package com.lorsatix.mthink.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.lorsatix.mthink.common.BitmapLoader;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

class ThumbnailTask extends CancellableTask<Void, Void, Bitmap> {

    final FilePickerActivity activity;
    /**
     * Used as the cache key and to match rows; the media store query uses the File's absolute path
     * instead.
     */
    private String path = null;
    private File file = null;

    public ThumbnailTask(FilePickerActivity activity, TaskRegistry registry, String path, File file) {
        super(registry);
        this.activity = activity;
        this.path = path;
        this.file = file;
    }

    @Override
    protected Bitmap doInBackground(Void... unused) {
        try {
            // Cursor
            long imageId = 0;
            Cursor cursor = null;
            Bitmap thumbBitmap = null;
            try {
                // This local shadows the path field inside the block, so the query below uses the
                // absolute path.
                String path = file.getAbsolutePath();
                ContentResolver resolver = activity.getContentResolver();
                // Media
                String[] STORE_IMAGES = {MediaStore.Images.Media._ID};
                String WHERE_DATA = MediaStore.Images.Media.DATA+"=?";
                // Look up the media store row whose DATA column equals the absolute path, asking
                // only for its _ID.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, WHERE_DATA, new String[] {path}, null);
                if(cursor != null && cursor.moveToFirst() == true)
                {
                    imageId = cursor.getLong(0);
                    if (AppLogger.enabled) {
                        AppLogger.debug("FilePickerActivity", "ThumbnailTask.doInBackground - Find ThumbBitmap, mediaID=" + imageId + ", mediaDATA=" + path);
                    }
                    // Bitmap
                    thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);

                    // A thumbnail is returned here only when historyMap exists; otherwise control
                    // falls through to decoding the file.
                    if(thumbBitmap != null && activity.historyMap != null) {
                        activity.historyMap.put(this.path, thumbBitmap);
                        // Footprint Result
                        return thumbBitmap;
                    }
                }
            } catch (Exception e) {
                AppLogger.error("FilePickerActivity", "ThumbnailTask.doInBackground - Exception=" + e.getMessage(), e);
            } finally {
                // Close the cursor on every path, including the early return.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Fall back to decoding the file itself
            thumbBitmap = BitmapLoader.decodeFile(-1,
                    activity.thumbnailWidth * activity.thumbnailHeight * 4,
                    file,  activity.getContentResolver(), false);

            // The decode limit is width times height times 4, for example 96 by 96 gives 36864; as
            // above, the bitmap is returned only when historyMap exists.
            if(thumbBitmap != null && activity.historyMap != null) {
                activity.historyMap.put(this.path, thumbBitmap);
                // Footprint Result
                return thumbBitmap;
            }
        } catch (Exception e) {
            AppLogger.error("FilePickerActivity", "ThumbnailTask.doInBackground - Exception=" + e.getMessage(), e);
        }
        // Empty
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap thumbnail) {
        applyThumbnail(thumbnail);
    }


    // Apply thumbnail to the image view
    protected void applyThumbnail(Bitmap thumbnail) {
        try {
            if(thumbnail != null) {
                // Apply  thumbnail
                int childCount = activity.listView.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    FileItemViewHolder tag = (FileItemViewHolder) activity.listView.getChildAt(i).getTag();
                    // The match is on the holder's path, which bindFile sets and bindFolder
                    // clears, so folder rows never match.
                    if(this.path.equals(tag.path) == true) {
                        tag.showThumbnail(thumbnail);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("FilePickerActivity", "ThumbnailTask.onSuccess - Exception=" + e.getMessage(), e);
        }
    }
}
