package com.lorsatix.mthink;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.mqtt.service.MQTTNService;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TalkDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.server.StubServerProcess;

/**
 * Runs the app against the stand-in server: one server per test class on free ports, which the
 * app's settings point at (the stored values that win over res/values/config.xml).
 *
 * Each test is a process of the app of its own: Robolectric gives it a new Application, and this
 * base starts it without the app's process-wide singletons (which would keep the application of
 * an earlier test, with its content resolver and receivers) and ends it as a logout and the end
 * of the process do: background work done, screens closed, account cleared, MQTT stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServerProcess server;

    /** Screens a test built, closed after it (see {@link #track}). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The app's services as the system runs them for a test: one instance a service. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerProcess.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Starts the test without the singletons of earlier ones. */
    @Before
    public void startProcess() {
        dropSingletons();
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

    /**
     * Ends the test as the end of the app's process does: its background tasks finish, its screens
     * close, the account is cleared (as the logout does), the MQTT connection and the services end
     * and the singletons go.
     */
    @After
    public void endProcess() throws Exception {
        try {
            finishBackgroundTasks();
            logOut();
            if (!services.isEmpty()) {
                runStartedServices();
            }
        } finally {
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            services.clear();
            finishBackgroundTasks();
            dropSingletons();
        }
    }

    /**
     * Closes the screens the test built and clears the account as the app's logout does (which
     * also drops the stored server address).
     */
    protected static void logOut() {
        List<ActivityController<?>> open = new ArrayList<>(screens);
        screens.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).close();
        }
        DeviceInfo.clearAllUserData();
        ShadowLooper.idleMainLooper();
    }

    /** A screen the test built, to be closed when it ends. */
    protected static <T extends ActivityController<?>> T track(T screen) {
        if (!screens.contains(screen)) {
            screens.add(screen);
        }
        return screen;
    }

    /** Closes a screen that finished itself, as the system does. */
    protected static void close(Activity screen) {
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            if (c.get() == screen) {
                c.close();
                screens.remove(c);
            }
        }
    }

    /**
     * Lets the app's background tasks end, running the main-thread posts some of them wait for
     * (a new test's main looper starts empty, while the tasks' threads live on).
     */
    private static void finishBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drops the process-wide singletons, through the app's own reset where it has one; the MQTT
     * controller's connection and task thread end first.
     */
    private static void dropSingletons() {
        Application app = RuntimeEnvironment.getApplication();
        MqttController mqtt = (MqttController) dropInstance(MqttController.class, "instance");
        if (mqtt != null) {
            if (mqtt.isConnected()) {
                mqtt.disconnect();
            }
            ((Thread) field(mqtt, "taskRunner")).interrupt();
        }
        dropInstance(NotificationController.class, "instance");
        dropInstance(TalkDataSet.class, "instance");
        dropInstance(BadgeCounter.class, "instance");
        SyncDataController sync = (SyncDataController) dropInstance(SyncDataController.class, "sInstance");
        if (sync != null) {
            sync.reset();
        }
        SettingStore.getInstance(app).clearInstance();
        AppSettings.getInstance(app).reset();
        ActivityStack.getInstance().clear();
    }

    private static Object dropInstance(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            Object old = f.get(null);
            f.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /**
     * Does the action and waits until the background tasks (AsyncTask) it started have ended and
     * their results reached the main thread. The tasks run on a counted pool meanwhile.
     */
    protected static void awaitTasksOf(String what, Runnable action) throws InterruptedException {
        AtomicInteger running = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        try {
            action.run();
            waitUntil(what, () -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return running.get() == 0;
            });
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    /** Starts the launcher screen and enters an id and password in its login dialog. */
    protected static ActivityController<TTTalkMainSplash> submitLogin(String account, String password) {
        ActivityController<TTTalkMainSplash> splash = track(Robolectric.buildActivity(TTTalkMainSplash.class).setup());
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
        ActivityController<TTTalkMainActivity> main = track(Robolectric.buildActivity(TTTalkMainActivity.class, next[0]).setup());
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Connects the app's MQTT client as the platform would run it: the services the app starts are
     * created once and get each start command, and binding MQTTNService delivers its real binder.
     */
    protected MqttController connectMqtt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MQTTNService mqttService = (MQTTNService) service(MQTTNService.class.getName()).get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTNService.class),
                mqttService.onBind(new Intent(app, MQTTNService.class)));
        MqttController controller = MqttController.getInstance(app);
        waitUntil("MQTT connected", () -> {
            runStartedServices();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return controller.isConnected();
        });
        return controller;
    }

    /** Gives every start command the app issued to its services, creating a service at its first. */
    protected void runStartedServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            service(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String className) {
        return services.computeIfAbsent(className, name -> {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** All texts a view shows, one per line. */
    protected static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Builds the screen of the given type that the app started from this one. */
    protected static Activity startNext(Activity from, Class<? extends Activity> type) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                Activity a = track(Robolectric.buildActivity(type, next).setup()).get();
                ShadowLooper.idleMainLooper();
                return a;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Like waitUntil, and moves the main looper's clock on, so the app's delayed posts run too. */
    protected static void waitWithClock(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
