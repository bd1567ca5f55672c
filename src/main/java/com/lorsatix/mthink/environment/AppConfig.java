/*
 * Holds app-wide tuning values: cache switches, a cache size taken from the heap limit, and image
 * widths chosen by Android API level. The static helpers test API levels, work out image widths,
 * and pass palette lookups to ColorPalette.
 */
package com.lorsatix.mthink.environment;

import android.content.res.Resources;
import android.os.Build;

import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.filter.DisplayUtil;

import java.util.ArrayList;

public class AppConfig {

    public static boolean imageCacheEnabled = true;
    public static boolean diskCacheEnabled = true;
    public static boolean memoryCacheEnabled = true;

    public static boolean animationEnabled = true;

    /**
     * The runtime's max heap size, cast to int; the cache size below is a quarter of it, so a 256
     * MB heap gives a 64 MB cache.
     */
    public static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    public static final int cacheSizeBytes = maxMemoryBytes / 4;

    /**
     * Widths switch at API 16; imageWidthLegacy is the inverse, 600 below API 16 and 800 at or
     * above it.
     */
    public static final int imageWidthSmall = Build.VERSION.SDK_INT >= 16 ? 600 : 400;
    public static final int imageWidthMedium = Build.VERSION.SDK_INT >= 16 ? 600 : 400;
    public static final int imageWidthLarge = Build.VERSION.SDK_INT >= 16 ? 1280 : 800;
    public static final int imageWidthLegacy = Build.VERSION.SDK_INT < 16 ? 600 : 800;

    /**
     * Null until getMaxImageWidth first runs; after that it holds 800 or 600.
     */
    public static Integer cachedImageWidth = null;


    public static int getFeedImageWidth(Resources res) {

        // Screen width plus the feed margin, divided by 2.4; for example (1080 + 24) / 2.4 = 460
        // pixels.
        return (int) ((DisplayUtil.getScreenWidth(res) + res.getDimension(DimenResources.feed_image_rest_margin)) / 2.4f);
    }

    public static int getMaxImageWidth() {

        if (cachedImageWidth == null) {
            if (Build.VERSION.SDK_INT >= 16) {
                cachedImageWidth = 800;
            } else {
                cachedImageWidth = 600;
            }
        }

        return cachedImageWidth;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isKitKatWatch() {
        return Build.VERSION.SDK_INT >= 20;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Both palette helpers delegate to the ColorPalette singleton.
     */
    public static ArrayList getPaletteColors() {

        return ColorPalette.getInstance().getColors();
    }

    public static int getPaletteColor(int seed) {

        return ColorPalette.getInstance().getColor(seed);
    }

}
