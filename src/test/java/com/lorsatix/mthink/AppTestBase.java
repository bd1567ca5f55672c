package com.lorsatix.mthink;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.environment.DeviceInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StubServerProcess;

/**
 * Runs the app against the stand-in server: one server per test class on free ports, which the
 * app's settings point at (the stored values that win over res/values/config.xml).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerProcess.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void pointAppAtServer() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.getSharedPreferences("TTTalkSettingPreferences", 0).edit()
                .putInt("SERVER_HTTP_PORT", server.httpPort())
                .putString("MQTT_SERVER_URI", "tcp://127.0.0.1:" + server.mqttPort())
                .commit();
    }

    /** The app keeps the account in static stores, which outlive a test's application. */
    @After
    public void clearAccount() {
        DeviceInfo.clearAllUserData();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; background tasks go on meanwhile. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the launcher screen and enters an id and password in its login dialog. */
    protected static ActivityController<TTTalkMainSplash> submitLogin(String account, String password) {
        ActivityController<TTTalkMainSplash> splash = Robolectric.buildActivity(TTTalkMainSplash.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.edit_user_id)).setText(account);
        ((EditText) dialog.findViewById(ViewIds.edit_user_password)).setText(password);
        dialog.findViewById(ViewIds.btn_login).performClick();
        return splash;
    }

    /** Logs in through the splash and opens the screen it starts next, the main screen. */
    protected static ActivityController<TTTalkMainActivity> login(String account, String password) throws InterruptedException {
        Activity splash = submitLogin(account, password).get();
        Intent[] next = new Intent[1];
        waitUntil("the main screen", () -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        ActivityController<TTTalkMainActivity> main = Robolectric.buildActivity(TTTalkMainActivity.class, next[0]).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
