/*
 * Caches display metrics in static fields when the class is first used and offers helpers for
 * dp-to-pixel conversion, screen-on checks and orientation-aware screen size. The static block
 * reads density from TTTalkApplication.appContext and then calls initDisplaySize, so that context
 * must be set before any member here is first touched. initDisplaySize can be called again later
 * to refresh displaySize and statusBarHeight.
 */
package com.lorsatix.mthink.filter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

/**
 * 디스플레이 스펙 관련 유틸리티 클래스
 */
public class DisplayUtil {
    /**
     * Pixels per dp; holds 1 until the static block reads the real value.
     */
    public static float density = 1;
    public static Point displaySize = new Point();
    /**
     * Stays 0 when the platform dimension cannot be found.
     */
    public static int statusBarHeight = 0;

    static {
        // These lines sit outside any try, so a null appContext here makes class initialization
        // fail.
        Context context = TTTalkApplication.appContext;
        density = context.getResources().getDisplayMetrics().density;
        initDisplaySize();
    }

    public static void initDisplaySize() {
        try {
            Context context = TTTalkApplication.appContext;
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    // Display.getSize only exists from API level 13, so older platforms use the
                    // separate width and height getters.
                    if (android.os.Build.VERSION.SDK_INT < 13) {
                        displaySize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(displaySize);
                    }
                    AppLogger.debug("MTHINK", "display size = " + displaySize.x + " " + displaySize.y);
                }
            }

            // getIdentifier returns 0 when the name is unknown, and then statusBarHeight keeps its
            // previous value.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the fields keep whatever values they already had.
            AppLogger.exception("MTHINK", "checkDisplaySize - Exception=" + e.getMessage(), e);
        }
    }


    public static int dpToPx(float dp) {
        // Rounds up, so density 1.5 and 3 dp give 4.5, which becomes 5 pixels.
        return (int) Math.ceil(density * dp);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Uses isInteractive when AppConfig.isKitKatWatch() is true and the older isScreenOn
        // otherwise.
        return AppConfig.isKitKatWatch() ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    public static int getScreenWidth(Resources res) {
        int orientation = res.getConfiguration().orientation;
        DisplayMetrics metrics = res.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int screenWidth;
        // Landscape takes the larger metric and any other orientation the smaller, so metrics of
        // 1080 by 1920 give 1920 in landscape and 1080 otherwise.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            screenWidth = (width < height) ? height : width;
        else screenWidth = (width < height) ? width : height;

        return screenWidth;
    }

    public static int getScreenHeight(Resources res) {
        int orientation = res.getConfiguration().orientation;
        DisplayMetrics metrics = res.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int screenHeight;
        // Mirror of getScreenWidth: landscape takes the smaller metric as height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            screenHeight = (width < height) ? width : height;
        else screenHeight = (width < height) ? height : width;

        return screenHeight;
    }
}
