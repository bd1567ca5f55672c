package com.lorsatix.mthink;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServerProcess;

/**
 * Starts the app as a device would, for a look at it: the stand-in server on the ports of
 * res/values/config.xml, then the manifest's launcher activity and each activity the app starts
 * after it; with -Dlogin and -Dpassword it logs in through the login dialog, and -Dswitches turns
 * customer switches of config.xml on (with DNS_LOOKUP the login looks the servers up in the
 * stand-in's DNS; id user@mthink.test). The screen it ends on is saved as a picture under the
 * build directory. Not a test (the name is outside surefire's includes); run it with
 * {@code mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=minji.kim -Dpassword=kim1234]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID (the app's device id); Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0d3b9f2468");
        try (StubServerProcess server = StubServerProcess.start("stubs/server/seed.json",
                app.getResources().getInteger(R.integer.config_http_port),
                URI.create(app.getString(R.string.config_mqtt_server_uri)).getPort())) {
            // the customer switches this run turns on (-Dswitches=NOTICE_ONLY,AGREEMENT_CHECK) as
            // stored values, which win over config.xml; the agreement's consent goes to the stand-in
            SharedPreferences.Editor stored = app.getSharedPreferences("TTTalkSettingPreferences", 0).edit()
                    .putString("SITE_AGREE_URL", "http://127.0.0.1:" + server.httpPort() + "/common/auth/registerSiteAgree.api");
            for (String name : System.getProperty("switches", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    stored.putBoolean(name.trim(), true);
                }
            }
            stored.commit();
            if (System.getProperty("switches", "").contains("DNS_LOOKUP")) {
                System.setProperty("dns.server", "127.0.0.1:" + server.dnsPort());
            }
            // what a launcher does: the package's MAIN/LAUNCHER activity
            Activity screen = start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            run(1000);

            String login = System.getProperty("login");
            if (login != null) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(ViewIds.edit_user_id)).setText(login);
                ((EditText) dialog.findViewById(ViewIds.edit_user_password)).setText(System.getProperty("password", ""));
                dialog.findViewById(ViewIds.btn_login).performClick();
            }
            // the activities the app starts, until none is asked for within 5 s
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; run(100)) {
                Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
                Activity started = next == null ? null : start(app, next);
                if (started != null) {
                    screen = started;
                    end = System.currentTimeMillis() + 5000;
                }
            }

            // Robolectric's takeScreenshot calls Java 21's List.getFirst when one window is shown,
            // so a single window is drawn here
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            Bitmap shot;
            if (windows.size() == 1) {
                View window = windows.get(0);
                shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(shot));
            } else {
                shot = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
            }
            File file = new File(System.getProperty("build.dir", "target"), "app-start.png");
            try (OutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("AppStart: " + screen.getClass().getSimpleName() + " on screen, saved " + file);
        }
    }

    /**
     * What the system does with an intent for an activity: resolves it and creates, starts and
     * resumes the activity. Null when no activity of the app takes it.
     */
    private static Activity start(Application app, Intent intent) throws ClassNotFoundException {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(resolved.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run for the given time while the background work goes on. */
    private static void run(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
