package com.lorsatix.mthink;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.settings.DefaultSettings;
import com.lorsatix.mthink.settings.SettingsHost;

/**
 * Application object and holder of the process-wide statics. appContext, instance, context,
 * sContext and application are five names for one object, this application. They are set in
 * attachBaseContext, which runs before any content provider and before onCreate, because other
 * classes read appContext while they load (filter/DisplayUtil does so in its static initializer).
 */
public class TTTalkApplication extends Application {

    /**
     * Builds the per-customer settings. SettingsHolder calls it once, on the first access while
     * settings is still null.
     */
    public interface SettingsFactory {
        SettingsHost createSettings();
    }

    public static Context appContext = null;
    public static Context instance = null;
    public static Context context = null;
    public static Context sContext = null;
    public static Context application = null;

    /** Handler on the main looper, used by MainHandler to post work to the UI thread. */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Filled lazily by SettingsHolder.getSettings from settingsFactory. */
    public static SettingsHost settings = null;

    public static SettingsFactory settingsFactory = new SettingsFactory() {
        @Override
        public SettingsHost createSettings() {
            return new DefaultSettings();
        }
    };

    /**
     * The stack every TTTalkActivity pushes itself onto in onCreate. SplashNavigateTask asks it
     * whether the splash may move on.
     */
    public static ActivityStack appState = ActivityStack.getInstance();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From here on this object is a working Context, so every name can point at it.
        appContext = this;
        instance = this;
        context = this;
        sContext = this;
        application = this;
    }
}
