package com.lorsatix.mthink.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.Target;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

/**
 * Static helpers over Glide 3. Every url is handed to Glide as given: callers build server urls
 * with ServerAPIs themselves, and local images arrive as "file:///" urls, content uris or plain
 * paths. No request animates, because many targets are CircleImageViews that cannot draw Glide's
 * cross-fade drawable.
 *
 * As a GlideModule (declared in the manifest as meta-data with the value "GlideModule") it sets the
 * memory cache to AppConfig.cacheSizeBytes and the disk cache to PhotoDiskCacheFactory.
 */
public class ImageLoader implements GlideModule
{
    private static final String TAG = "ImageLoader";

    // ==================== GlideModule ====================

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setMemoryCache(new LruResourceCache(AppConfig.cacheSizeBytes));
        builder.setDiskCache(new PhotoDiskCacheFactory(this, context));
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {
        // The default model loaders cover urls, files, uris and resources.
    }

    // ==================== Request managers ====================

    /**
     * The manager follows the fragment's lifecycle: requests pause in onStop and are cleared in
     * onDestroy.
     */
    public static RequestManager with(Fragment fragment)
    {
        return Glide.with(fragment);
    }

    /**
     * An Activity (or a FragmentActivity) gets a manager tied to its lifecycle; an application
     * context, or a call off the main thread, gets the application-wide manager.
     */
    public static RequestManager with(Context context)
    {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(Fragment fragment)
    {
        return with(fragment);
    }

    public static RequestManager getRequestManager(Context context)
    {
        return with(context);
    }

    public static RequestManager createRequestManager(Fragment fragment)
    {
        return with(fragment);
    }

    public static RequestManager fromFragment(Fragment fragment)
    {
        return with(fragment);
    }

    public static RequestManager fromActivity(Activity activity)
    {
        return with(activity);
    }

    public static RequestManager create(Activity activity)
    {
        return with(activity);
    }

    // ==================== Plain loads ====================

    public static void load(RequestManager requestManager, String url, ImageView view)
    {
        request(requestManager, url).into(view);
    }

    public static void load(Context context, String url, ImageView view)
    {
        load(with(context), url, view);
    }

    /**
     * placeholder stays on screen until url is loaded, and also when it fails.
     */
    public static void load(RequestManager requestManager, Drawable placeholder, String url, ImageView view)
    {
        request(requestManager, url).placeholder(placeholder).into(view);
    }

    public static void loadImage(RequestManager requestManager, String url, ImageView view)
    {
        load(requestManager, url, view);
    }

    public static void loadInto(RequestManager requestManager, String url, ImageView view)
    {
        load(requestManager, url, view);
    }

    public static void loadUrl(RequestManager requestManager, String url, ImageView view)
    {
        load(requestManager, url, view);
    }

    public static void display(RequestManager requestManager, String url, ImageView view)
    {
        load(requestManager, url, view);
    }

    public static void displayImage(RequestManager requestManager, String url, ImageView view)
    {
        load(requestManager, url, view);
    }

    /**
     * Loads url as a Bitmap into target, which must accept a Bitmap (ImageTarget casts it).
     */
    public static void loadImage(RequestManager requestManager, String url, ImageTarget target)
    {
        Target<Bitmap> bitmapTarget = target;

        bitmapRequest(requestManager, url).into(bitmapTarget);
    }

    // ==================== Resources ====================

    /**
     * Shows the resource at once. A pending request for the view is cancelled first, so it cannot
     * replace the resource, or a bitmap the caller sets right after, when it finishes later.
     */
    public static void display(RequestManager requestManager, int resId, ImageView view)
    {
        Glide.clear(view);
        view.setImageResource(resId);
    }

    public static void loadResource(RequestManager requestManager, int resId, ImageView view)
    {
        display(requestManager, resId, view);
    }

    // ==================== Sized loads ====================

    /**
     * The image is cropped to fill the view.
     */
    public static void loadThumbnail(RequestManager requestManager, String url, ImageView view)
    {
        request(requestManager, url).centerCrop().into(view);
    }

    public static void loadThumbnail(Context context, String url, ImageView view)
    {
        loadThumbnail(with(context), url, view);
    }

    public static void loadAttachedImage(RequestManager requestManager, String url, ImageView view)
    {
        loadThumbnail(requestManager, url, view);
    }

    /**
     * The whole image is shown, scaled to fit the view. The source is kept in the disk cache, so
     * the full-size viewer can reuse it.
     */
    public static void loadOriginal(RequestManager requestManager, String url, ImageView view)
    {
        request(requestManager, url).fitCenter().diskCacheStrategy(sourceCacheStrategy()).into(view);
    }

    /**
     * The downloaded source is kept in the disk cache as well as the resized result.
     */
    public static void loadRemoteImage(RequestManager requestManager, String url, ImageView view)
    {
        request(requestManager, url).diskCacheStrategy(sourceCacheStrategy()).into(view);
    }

    /**
     * Local images skip both caches: the same file or uri may hold a new picture (a new crop or
     * camera shot), which a cached copy would hide.
     */
    public static void loadLocalImage(RequestManager requestManager, String uri, ImageView view)
    {
        request(requestManager, uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    public static void loadFileImage(RequestManager requestManager, String path, ImageView view)
    {
        loadLocalImage(requestManager, path, view);
    }

    /**
     * Blocks until the image is loaded at its original size, so it must not run on the main
     * thread. Returns null when the load fails or is interrupted.
     */
    public static Bitmap loadBitmap(RequestManager requestManager, String url)
    {
        try
        {
            return bitmapRequest(requestManager, url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        }
        catch(Exception e)
        {
            // An interrupted caller (its task was cancelled) stays interrupted, so that its
            // further loads end at once too instead of waiting for requests no one runs.
            if (e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
            AppLogger.d(TAG, "loadBitmap - url=" + url + ", Exception=" + e.getMessage(), e);
        }

        return null;
    }

    // ==================== Photos of users and groups ====================

    /**
     * A user photo, cropped to fill the view. default_user_thumb shows while loading and when the
     * url is null or fails.
     */
    public static void loadUserPhoto(RequestManager requestManager, String url, ImageView view)
    {
        photo(requestManager, url, DrawableIds.default_user_thumb).centerCrop().into(view);
    }

    public static void displayAvatar(RequestManager requestManager, String url, ImageView view)
    {
        loadUserPhoto(requestManager, url, view);
    }

    public static void loadProfileImage(RequestManager requestManager, String url, ImageView view)
    {
        loadUserPhoto(requestManager, url, view);
    }

    /**
     * A group photo, cropped to fill the view, with default_group_thumb while loading and on
     * failure.
     */
    public static void loadGroupPhoto(RequestManager requestManager, String url, ImageView view)
    {
        photo(requestManager, url, DrawableIds.default_group_thumb).centerCrop().into(view);
    }

    /**
     * Used for recipients that are not single users (groups), so the group default is shown.
     */
    public static void loadAvatar(RequestManager requestManager, String url, ImageView view)
    {
        loadGroupPhoto(requestManager, url, view);
    }

    /**
     * A user photo cut into a circle, with default_user_thumb while loading and on failure.
     */
    public static void loadCircleImage(RequestManager requestManager, String url, ImageView view)
    {
        photo(requestManager, url, DrawableIds.default_user_thumb).transform(new CircleTransformation(view.getContext())).into(view);
    }

    public static void displayCircle(RequestManager requestManager, String url, ImageView view)
    {
        loadCircleImage(requestManager, url, view);
    }

    // ==================== Request building ====================

    /**
     * The common request: no animation, the memory cache unless AppConfig.imageCacheEnabled is
     * off, and the resized result in the disk cache unless AppConfig.diskCacheEnabled is off.
     */
    private static DrawableRequestBuilder<String> request(RequestManager requestManager, String url)
    {
        return requestManager.load(url)
                .dontAnimate()
                .skipMemoryCache(!AppConfig.imageCacheEnabled)
                .diskCacheStrategy(AppConfig.diskCacheEnabled? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE);
    }

    /**
     * The common request decoding to a Bitmap, with the same cache settings.
     */
    private static BitmapRequestBuilder<String, Bitmap> bitmapRequest(RequestManager requestManager, String url)
    {
        return requestManager.load(url)
                .asBitmap()
                .dontAnimate()
                .skipMemoryCache(!AppConfig.imageCacheEnabled)
                .diskCacheStrategy(AppConfig.diskCacheEnabled? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE);
    }

    private static DrawableRequestBuilder<String> photo(RequestManager requestManager, String url, int defaultRes)
    {
        return request(requestManager, url).placeholder(defaultRes).error(defaultRes);
    }

    private static DiskCacheStrategy sourceCacheStrategy()
    {
        return AppConfig.diskCacheEnabled? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;
    }

    /**
     * Crops the centre square of the bitmap and cuts a circle out of it.
     */
    private static class CircleTransformation extends BitmapTransformation
    {
        CircleTransformation(Context context)
        {
            super(context);
        }

        // Qualified, because common.BitmapPool is a different class.
        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
        {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int left = (toTransform.getWidth() - size) / 2;
            int top = (toTransform.getHeight() - size) / 2;

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

            if(result == null)
            {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // The shader is shifted so the centre square of the source lands on the result.
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);

            return result;
        }

        @Override
        public String getId()
        {
            return "com.lorsatix.mthink.common.ImageLoader.CircleTransformation";
        }
    }
}
