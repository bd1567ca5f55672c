/*
 * Composes two, three or four thumbnails into one bitmap of the fragment's photo size for a room
 * topic, then caches and shows it. The constructor used fixes the URL count. doInBackground calls
 * buildThumbnail, which loads each URL through the fragment's image loader and draws it into
 * halves or quadrants. onPostExecute then passes the result to applyThumbnail. A null result, from
 * any exception while building, leaves the cache and the views untouched.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

class ThumbnailMergeTask extends CancellableTask {
    final ChattListFragment fragment;

    /**
     * topic keys both the bitmap cache entry and the lookup of the row that should show the
     * result.
     */
    private String topic;
    /**
     * Holds two, three or four URLs depending on the constructor, and buildThumbnail picks its
     * layout from this length.
     */
    private String[] imageUrls = null;

    public ThumbnailMergeTask(ChattListFragment fragment, TaskRegistry registry, String topic, String imageUrl1, String imageUrl2) {
        super(registry);
        this.fragment = fragment;
        this.topic = topic;
        imageUrls =  new String[] {imageUrl1, imageUrl2};
    }

    public ThumbnailMergeTask(ChattListFragment fragment, TaskRegistry registry, String topic, String imageUrl1, String imageUrl2, String imageUrl3) {
        super(registry);
        this.fragment = fragment;
        this.topic = topic;
        imageUrls =  new String[] {imageUrl1, imageUrl2, imageUrl3};
    }

    public ThumbnailMergeTask(ChattListFragment fragment, TaskRegistry registry, String topic, String imageUrl1, String imageUrl2, String imageUrl3, String imageUrl4) {
        super(registry);
        this.fragment = fragment;
        this.topic = topic;
        imageUrls =  new String[] {imageUrl1, imageUrl2, imageUrl3, imageUrl4};
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildThumbnail();
    }

    @Override
    protected void onPostExecute(Object result) {
        applyThumbnail((Bitmap) result);
    }

    /**
     * params is ignored; all input comes from the fields and the fragment.
     */
    protected Bitmap buildThumbnail(Void... params) {
        Bitmap bitmap = null;
        try {
            Paint paint = new Paint();
            // Both rectangles are reused for every draw and reset with set before each one.
            Rect rectSrc = new Rect(0, 0, 0, 0);
            Rect rectDest = new Rect(0, 0, 0, 0);

            // Two images sit side by side, each cropped to the middle half of its width. For a
            // 200-pixel-wide source, left is 50 and right 150, and that 100-pixel strip is
            // stretched into half the photo width at full height.
            if (imageUrls.length == 2) {
                Bitmap first = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[0]));
                Bitmap second = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[1]));

                bitmap = Bitmap.createBitmap(fragment.photoWidth, fragment.photoHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                {
                    // first
                    int left = first.getWidth() / 4;
                    // right is three times left rather than width minus left, so a 201-pixel-wide
                    // source still gives the strip 50 to 150.
                    int right = left * 3;
                    rectSrc.set(left, 0, right, first.getHeight());
                    rectDest.set(0, 0, fragment.photoWidth / 2, fragment.photoHeight);
                    canvas.drawBitmap(first, rectSrc, rectDest, paint);
                    // second (right side)
                    left = second.getWidth() / 4;
                    right = left * 3;
                    rectSrc.set(left, 0, right, second.getHeight());
                    // The split is at photoWidth / 2, so with a width of 101 the halves are 0 to
                    // 50 and 50 to 101, and the right one is a pixel wider.
                    rectDest.set(fragment.photoWidth / 2, 0, fragment.photoWidth, fragment.photoHeight);
                    canvas.drawBitmap(second, rectSrc, rectDest, paint);
                }
            } else if (imageUrls.length == 3) {
                Bitmap first = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[0]));
                Bitmap second = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[1]));
                Bitmap third = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[2]));

                bitmap = Bitmap.createBitmap(fragment.photoWidth, fragment.photoHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                {
                    // first (top center)
                    int top = first.getHeight() / 4;
                    // With a 120-pixel-high source top is 30 and bottom 90, so the middle 60 rows
                    // fill the top half.
                    int bottom = top * 3;
                    rectSrc.set(0, top, first.getWidth(), bottom);
                    rectDest.set(0, 0, fragment.photoWidth, fragment.photoHeight / 2);
                    canvas.drawBitmap(first, rectSrc, rectDest, paint);
                    // second (bottom left)
                    rectSrc.set(0, 0, second.getWidth(), second.getHeight());
                    // Whole images are scaled to the quarter without cropping, so a source whose
                    // shape differs from the quarter is stretched to fit.
                    rectDest.set(0, fragment.photoHeight / 2, fragment.photoWidth / 2, fragment.photoHeight);
                    canvas.drawBitmap(second, rectSrc, rectDest, paint);
                    // third (bottom right)
                    rectSrc.set(0, 0, third.getWidth(), third.getHeight());
                    rectDest.set(fragment.photoWidth / 2, fragment.photoHeight / 2, fragment.photoWidth, fragment.photoHeight);
                    canvas.drawBitmap(third, rectSrc, rectDest, paint);
                }
            } else {
                // Any other length, which the constructors leave as four, draws each whole image
                // into its own quadrant in reading order.
                Bitmap first = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[0]));
                Bitmap second = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[1]));
                Bitmap third = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[2]));
                Bitmap fourth = ImageLoader.loadBitmap(this.fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrls[3]));

                bitmap = Bitmap.createBitmap(fragment.photoWidth, fragment.photoHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                {
                    // first
                    rectSrc.set(0, 0, first.getWidth(), first.getHeight());
                    rectDest.set(0, 0, fragment.photoWidth / 2, fragment.photoHeight / 2);
                    canvas.drawBitmap(first, rectSrc, rectDest, paint);
                    // second
                    rectSrc.set(0, 0, second.getWidth(), second.getHeight());
                    rectDest.set(fragment.photoWidth / 2, 0, fragment.photoWidth, fragment.photoHeight / 2);
                    canvas.drawBitmap(second, rectSrc, rectDest, paint);
                    // third
                    rectSrc.set(0, 0, third.getWidth(), third.getHeight());
                    rectDest.set(0, fragment.photoHeight / 2, fragment.photoWidth / 2, fragment.photoHeight);
                    canvas.drawBitmap(third, rectSrc, rectDest, paint);
                    // fourth
                    rectSrc.set(0, 0, fourth.getWidth(), fourth.getHeight());
                    rectDest.set(fragment.photoWidth / 2, fragment.photoHeight / 2, fragment.photoWidth, fragment.photoHeight);
                    canvas.drawBitmap(fourth, rectSrc, rectDest, paint);
                }
            }
        } catch (Exception e) {
            // Any exception while loading or drawing is logged and turns into a null result, which
            // applyThumbnail ignores.
            AppLogger.log("ChattListFragment", "DownloadThumbTask.doInBackground - Exception=" + e.getMessage(), e);
            bitmap = null;
        }
        return bitmap;
    }

    protected void applyThumbnail(Bitmap result) {
        // Only a built bitmap is cached and shown.
        if (result != null) {
            // store into cache for next retrieval.
            fragment.bitmapCache.put(topic, result);
            // update the current view.
            RoomViewHolder holder = fragment.findRoomView(topic);
            // When findRoomView gives no holder, the bitmap is only cached.
            if (holder != null) {
                holder.thumbImage.setImageBitmap(result);
            }
        }
    }

}
