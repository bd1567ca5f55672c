package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.mqtt.client.MQTTNClient;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.ui.view.slidingtab.SlidingTabLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Log in, the synced main screen, the MQTT connection, log out, and the login error paths. */
public class SessionTest extends AppTestBase {

    @Test
    public void loginShowsTheSyncedMembersInTheMemberTab() throws Exception {
        // The returned controller holds the main activity, which every later lookup in this test
        // goes through.
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        Activity activity = main.get();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(ViewIds.tabs);
        // Clicking the tab only posts the switch; idling the main looper lets the title text
        // change before it is compared.
        tabs.getTabView(TabOrder.getInstance().indexOf2(4)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(StringResourceIds.main_title_member),
                ((TextView) activity.findViewById(ViewIds.title_title_text)).getText().toString());

        // The list is cleared on each poll so names from an earlier, partly built pass are not
        // counted twice; the condition holds once any name row is found.
        List<String> names = new ArrayList<>();
        waitFor("the member rows", () -> {
            names.clear();
            // Every ListView under the decor view is scanned and matched by id, and the name
            // TextViews inside it are found by walking the row views recursively.
            for (ListView list : views(activity.getWindow().getDecorView(), ListView.class)) {
                if (list.getId() == ViewIds.list_member) {
                    for (TextView t : views(list, TextView.class)) {
                        if (t.getId() == ViewIds.user_name_text) {
                            names.add(t.getText().toString());
                        }
                    }
                }
            }
            return !names.isEmpty();
        });
        assertTrue(names.toString(), names.contains("Lee Junho"));
        assertTrue(names.toString(), names.contains("Park Seoyeon"));
        assertTrue(names.toString(), names.contains("Choi Dohyun"));
        assertFalse("a deleted user is not listed: " + names, names.contains("Jung Hana"));
    }

    @Test
    public void theMainScreenConnectsTheAppToTheBrokerAndLogoutDisconnects() throws Exception {
        login("junho.lee", "lee1234");
        // The controller is kept so the disconnect below can be checked on this same object after
        // the account data is cleared.
        MqttController controller = connectMqtt();

        DeviceInfo.clearAllUserData();
        // Each poll calls runStartedServices before checking isConnected, so the check sees
        // whatever the services started so far have done.
        waitFor("the MQTT disconnect", () -> {
            runStartedServices();
            return !controller.isConnected();
        });

        // The next account's connect replaces the client, and the replaced one lets go of its
        // receiver and its binding of the service.
        pointAppAtServer();
        login("minji.kim", "kim1234");
        connectMqtt();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Exactly one MQTTNClient receiver and one bound service connection are expected; a count
        // of 2 would mean the first account's client was still registered or still bound.
        assertEquals(1, app.getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof MQTTNClient).count());
        assertEquals(1, app.getBoundServiceConnections().size());
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() throws Exception {
        Activity splash = submitLogin("minji.kim", "wrong-password").get();
        String expected = splash.getString(StringResourceIds.error_network_invalid_id_or_password);
        waitFor("the error message", () -> expected.equals(latestMessage()));
        // A refused login stores no credentials and starts no activity, so the user stays on the
        // splash screen.
        assertFalse(DeviceInfo.hasAccountCredentials());
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsAskedFor() throws Exception {
        // A whitespace-only password is rejected without a server reply being awaited, so one idle
        // is enough before the assertion.
        Activity splash = submitLogin("minji.kim", "   ").get();
        ShadowLooper.idleMainLooper();
        assertEquals(splash.getString(StringResourceIds.error_input_empty_password), latestMessage());
    }

    @Test
    public void logoutFromTheSideMenuReturnsToLoginAndClearsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = login("seoyeon.park", "park1234").get();
        String userId = DeviceInfo.getUserId();
        String accessKey = SettingStore.getInstance(app).getNetAccessKey();
        // A 200 here proves the stored key works before logout, so the 401 after logout shows the
        // logout revoked it on the server.
        assertEquals(200, badgeCountStatus(userId, accessKey));

        main.findViewById(ViewIds.title_left_button).performClick();
        ShadowLooper.idleMainLooper();
        String logout = main.getString(StringResourceIds.settings_etc_logout);
        ListView menu = (ListView) main.findViewById(ViewIds.menu_list);
        // One-element arrays carry the found position and row view out of the lambda, which can
        // only capture effectively final locals.
        int[] row = {-1};
        View[] rowView = new View[1];
        waitFor("the logout row of the side menu", () -> {
            // The adapter may still be null while the menu is filled, so it is checked on every
            // pass; getView with a null convertView builds a fresh row to search.
            for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
                View view = menu.getAdapter().getView(i, null, menu);
                for (TextView t : views(view, TextView.class)) {
                    if (logout.contentEquals(t.getText())) {
                        row[0] = i;
                        rowView[0] = view;
                        return true;
                    }
                }
            }
            return false;
        });
        // The click passes the row view, its position and the adapter's id for that position, as a
        // real tap on the row would.
        menu.performItemClick(rowView[0], row[0], menu.getAdapter().getItemId(row[0]));
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(StringResourceIds.settings_notification_logout_info), latestMessage());
        // button1 confirms the logout question whose message was just checked.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();

        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent, so it can be examined once
        // the wait ends.
        waitFor("the login screen", () -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(new ComponentName(app, TTTalkMainSplash.class), next[0].getComponent());
        assertFalse(DeviceInfo.hasAccountCredentials());
        assertEquals(401, badgeCountStatus(userId, accessKey));

        // Starting the splash screen with that intent must bring up the login dialog with the id
        // field shown.
        Robolectric.buildActivity(TTTalkMainSplash.class, next[0]).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.edit_user_id).getVisibility());
    }

    @Test
    public void loginOnASecondDeviceOffersTheForcedLogin() throws Exception {
        // the account is in use on another device
        String otherKey = loginFromOtherDevice("dohyun.choi", "choi1234");
        Activity splash = submitLogin("dohyun.choi", "choi1234").get();
        String expected = splash.getString(StringResourceIds.error_network_device_already_registed);
        waitFor("the device question", () -> expected.equals(latestMessage()));
        assertFalse(DeviceInfo.hasAccountCredentials());

        // Confirming the question performs the forced login, after which the main screen starts
        // and credentials are stored.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(new ComponentName(splash, TTTalkMainActivity.class), next[0].getComponent());
        assertTrue(DeviceInfo.hasAccountCredentials());
        // The key the other device received is now refused, so the forced login revoked it on the
        // server.
        assertEquals(401, badgeCountStatus("104", otherKey));
    }

    @Test
    public void anOutdatedAppIsSentToTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the installed package's version code to 0 makes the login answer with the update
        // notice, as the assertions below expect.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity splash = submitLogin("minji.kim", "kim1234").get();
        String expected = splash.getString(StringResourceIds.error_app_ver_update_notice);
        waitFor("the update message", () -> expected.equals(latestMessage()));

        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        // Confirming the notice opens the download address with ACTION_VIEW, finishes the splash
        // screen and leaves no credentials stored.
        Intent update = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://apps.mthink.test/mthink.apk", update.getDataString());
        assertTrue(splash.isFinishing());
        assertFalse(DeviceInfo.hasAccountCredentials());
    }

    /** The text of the message dialog on top, or null. */
    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when there is no dialog, when the latest one is no longer showing, or
        // when it has no message view; callers compare with expected.equals, which accepts null.
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ViewIds.dialog_message_txt);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Like waitUntil, with the main looper's clock moving on, so delayed posts run too. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time and is checked only after the condition fails, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass moves the main looper's clock 50 ms on, running posts due in that span,
            // then sleeps 20 ms of real time so background threads such as network calls can
            // progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * The search is depth-first and pre-order and includes the root itself, so a matching leaf
     * passed in yields a list holding just that view.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** GET /restasync/badge/count/{userId} with the given key: the HTTP status. */
    private static int badgeCountStatus(String userId, String accessKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort()
                + "/restasync/badge/count/" + userId).openConnection();
        c.setRequestProperty("Access-Key", accessKey);
        c.setRequestProperty("User-Id", userId);
        try {
            // getResponseCode returns 4xx statuses such as 401 instead of throwing, so refusals
            // come back as plain numbers.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** Logs in as another device would: the access key it gets. */
    private static String loginFromOtherDevice(String account, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/rest/auth").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // This fixed Device-Id differs from the app's own device, so the server treats the login
        // as coming from a second device.
        c.setRequestProperty("Device-Id", "other-device-0001");
        try (OutputStream out = c.getOutputStream()) {
            // The form values are not URL-encoded, so an account or password containing & or =
            // would corrupt the body.
            out.write(("loginAccnt=" + account + "&passwd=" + password + "&devicePlatform=A").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        // The first accessKey string in the JSON body is taken; a key containing an escaped quote
        // would be cut short at that quote.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"accessKey\":\"([^\"]+)\"").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }
}
