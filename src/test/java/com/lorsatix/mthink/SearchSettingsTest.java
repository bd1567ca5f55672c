/*
 * Drives search, the side menu's link rows and the settings screens against the local test server
 * and MQTT broker that the inherited base class offers. Each test logs in through the inherited
 * helper, works the views directly with clicks, typed text, pager pages and raw touch events, and
 * then waits for stores or lists to fill. Server-side state is set and read with logins of their
 * own: sendChat publishes as another member through the broker, and storedUserOption reads an
 * option from a login response. storedUserOption's login ends the app's session, so tests call it
 * only at the end.
 */
package com.lorsatix.mthink;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsatix.mthink.activity.BundleBase;
import com.lorsatix.mthink.activity.BundleMessage;
import com.lorsatix.mthink.activity.ExtendMenuActivity;
import com.lorsatix.mthink.activity.SearchActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkWebview;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.mqtt.payload.ChatMessage;
import com.lorsatix.mthink.mqtt.payload.ContentsType;
import com.lorsatix.mthink.mqtt.payload.PayloadMessageDemuxEncoder;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.view.draglist.DragListView;
import com.google.android.gcm.GCMRegistrar;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Search (job 30), side-menu links (job 32), settings (job 33). */
public class SearchSettingsTest extends AppTestBase {

    @Test
    public void searchFindsAStoredPostAndAChatMessage() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        // The app side connects first; the wait below then needs both the room and exactly one
        // matching message id in the store.
        connectMqtt();
        sendChat("seoyeon.park", "park1234", "103", "R1", "See you at the harbour at six");
        waitWithClock("the chat in the store", () -> TalkDataSet.getInstance().getChatRoom("chat/R1") != null
                && TalkDataSet.getInstance().searchMessageIds("chat/R1", "harbour").size() == 1);
        // The search results are checked only after the post with id F2 exists in the store.
        waitWithClock("the posts in the store", () -> TalkDataSet.getInstance().existsFeed("F2"));

        // the title bar's search button on the feed tab opens the search on its feed tab
        main.get().findViewById(ViewIds.title_right_button).performClick();
        SearchActivity search = (SearchActivity) startNext(main.get(), SearchActivity.class);
        EditText field = search.findViewById(ViewIds.edit_text_search);
        field.setText("release");
        // The list is taken from the fragment that the pager adapter's getItem returns for page 0.
        ListView feeds = resultList(search, 0);
        waitWithClock("a feed result", () -> feeds.getAdapter() != null && feeds.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row view, whose whole text is then
        // read.
        assertTrue(shownText(feeds.getAdapter().getView(0, null, feeds)).contains("Release 2.0 is out"));

        // the chat tab finds the message by a word of it
        ((ViewPager) search.findViewById(ViewIds.pager)).setCurrentItem(1);
        field.setText("harbour");
        ListView chats = resultList(search, 1);
        waitWithClock("a chat result", () -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1);
        assertTrue(shownText(chats.getAdapter().getView(0, null, chats)).contains("See you at the harbour at six"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDashboardTabLoadsItsPageWithTheUsersToken() throws Exception {
        // a customer whose tab order (config_tab_order_primary) ends with the dashboard
        List<Integer> tabs = SettingsHolder.getSettings().getOptions();
        // The options list is changed in place, and the finally block clears it, so later tests
        // find it empty even if an assertion here fails.
        tabs.addAll(Arrays.asList(0, 1, 2, 3, 4, 7));
        try {
            ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
            ((ViewPager) main.get().findViewById(ViewIds.pager)).setCurrentItem(5);
            ShadowLooper.idleMainLooper();
            // find walks depth-first and returns the first WebView in the window.
            WebView web = (WebView) find(main.get().getWindow().getDecorView(), v -> v instanceof WebView);
            ShadowWebView page = Shadows.shadowOf(web);
            assertEquals("http://127.0.0.1:" + server.httpPort() + "/web/dashboard", page.getLastLoadedUrl());
            String token = page.getLastAdditionalHttpHeaders().get("auth_token");
            // The header value is Base64 text read with the MIME decoder, which allows line
            // breaks, after trimming surrounding whitespace.
            assertEquals("E0101 minji.kim", new String(Base64.getMimeDecoder().decode(token.trim()), UTF_8));

            // what the server shows for that token
            HttpURLConnection c = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
            c.setRequestProperty("auth_token", token.trim());
            String html = new String(c.getInputStream().readAllBytes(), UTF_8);
            assertTrue(html, html.contains("<h1>Kim Minji</h1>") && html.contains("Unread notices: 1") && html.contains("Open polls: 1"));

            // its download link goes to the DownloadManager (with the storage mounted)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The arguments are the URL, an empty user agent, the content disposition, the MIME
            // type and a length of 0.
            page.getDownloadListener().onDownloadStart("http://127.0.0.1:" + server.httpPort() + "/file/user/101.jpg",
                    "", "attachment; filename=\"101.jpg\"", "image/jpeg", 0);
            ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) main.get().getSystemService(Context.DOWNLOAD_SERVICE));
            // Exactly one request must reach the download manager for a single link.
            assertEquals(1, downloads.getRequestCount());
        } finally {
            tabs.clear();
        }
    }

    @Test
    public void linkRowsOpenTheInAppWebViewOrTheBrowser() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = main.get().findViewById(ViewIds.menu_list);
        // clickRow throws when no row matches, so it first waits until the row with that text is
        // in the list.
        waitWithClock("the link rows", () -> HelperScreensTest.hasRow(menu, item -> item instanceof BundleBase && "Staff portal".equals(((BundleBase) item).text)));

        clickRow(menu, item -> item instanceof BundleBase && "Staff portal".equals(((BundleBase) item).text));
        TTTalkWebview web = (TTTalkWebview) startNext(main.get(), TTTalkWebview.class);
        // The in-app page loads the row's address, and its title bar shows the row's text.
        assertEquals("https://portal.example.com/staff", Shadows.shadowOf((WebView) web.findViewById(ViewIds.webview)).getLastLoadedUrl());
        assertEquals("Staff portal", ((TextView) web.findViewById(ViewIds.title_title_text)).getText().toString());

        clickRow(menu, item -> item instanceof BundleBase && "Homepage".equals(((BundleBase) item).text));
        // The other row starts no in-app screen but an ACTION_VIEW intent, taken here from main's
        // queue.
        Intent browser = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
    }

    @Test
    public void theLinkListShowsEveryLinkAndKeepsANewOrder() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = main.get().findViewById(ViewIds.menu_list);
        // The cast has no instanceof check, so every item in the menu must be a BundleBase;
        // clickRow skips only null items.
        waitWithClock("the link rows", () -> HelperScreensTest.hasRow(menu, item -> ((BundleBase) item).type == 14));
        clickRow(menu, item -> ((BundleBase) item).type == 14);
        ExtendMenuActivity links = (ExtendMenuActivity) startNext(main.get(), ExtendMenuActivity.class);
        DragListView list = (DragListView) find(links.getWindow().getDecorView(), v -> v instanceof DragListView);
        // the retired link (type 50) is dropped
        assertEquals(Arrays.asList("Homepage", "Staff portal"), names(list));

        // edit, drag the first row by its handle below the last, done
        links.findViewById(ViewIds.title_right_button).performClick();
        // Idling lets the work posted by the edit click run before the row children are read.
        ShadowLooper.idleMainLooper();
        Rect handle = new Rect();
        // The handle's rectangle is in its own coordinates and is then moved into the list's
        // coordinates, so that the touch lands on it.
        View grip = list.getChildAt(0).findViewById(ViewIds.menu_drag_handle);
        grip.getDrawingRect(handle);
        list.offsetDescendantRectToMyCoords(grip, handle);
        // One pixel above the last child's bottom keeps the drop point inside the last row.
        int bottom = list.getChildAt(list.getChildCount() - 1).getBottom() - 1;
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time and x, 50 ms apart: press on the handle, move
        // to the last row, and release there.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, handle.centerX(), bottom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, handle.centerX(), bottom, 0));
        // The second click on the title button ends edit mode.
        links.findViewById(ViewIds.title_right_button).performClick();
        assertEquals(Arrays.asList("Staff portal", "Homepage"), names(list));

        List<String> stored = new ArrayList<>();
        // The stored links of type 20 are read back, to show that the new order reached the store
        // and not just the adapter.
        for (TTTalkContent.ExtendMenu link : TalkDataSet.getInstance().getExtendMenusByType(20)) {
            stored.add(link.menuName);
        }
        assertEquals("the order is kept", Arrays.asList("Staff portal", "Homepage"), stored);
    }

    @Test
    public void switchingChatNotificationsOffStopsThemAndSendsTheOption() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        connectMqtt();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        sendChat("seoyeon.park", "park1234", "103", "R1", "First question about the report");
        // The first message must show a notification, so the missing one later can only come from
        // the switch.
        waitWithClock("the chat notification", () -> notified(notifications, "First question about the report"));

        // side menu > Settings > notifications > the chat switch, then back
        ListView menu = main.get().findViewById(ViewIds.menu_list);
        // The row whose type is 10 is the one that must start the settings screen, as the next
        // line asserts.
        clickRow(menu, item -> ((BundleBase) item).type == 10);
        SettingsActivity settings = (SettingsActivity) startNext(main.get(), SettingsActivity.class);
        // Here count serves as the row's id; this row opens a new fragment, and visibleList then
        // reads the list of the top fragment.
        clickRow(settings.findViewById(ViewIds.list_view), item -> ((BundleMessage) item).count == 0);
        ListView switches = visibleList(settings);
        clickRow(switches, item -> ((BundleMessage) item).count == 7);
        // The option goes out when the screen is left; the server read at the end checks that it
        // arrived.
        awaitTasksOf("the option sent", settings::onBackPressed);

        sendChat("seoyeon.park", "park1234", "103", "R1", "Second question about the report");
        // Waiting until the store holds the second message shows that it did arrive, so no
        // notification means it was held back.
        waitWithClock("the second message stored", () -> TalkDataSet.getInstance().searchMessageIds("chat/R1", "Second").size() == 1);
        // Three more seconds of looper time let any delayed notification be posted before the
        // check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse("no notification while chat notifications are off", notified(notifications, "Second question about the report"));
        // last, as this login ends the app's session
        assertEquals("0", storedUserOption("minji.kim", "kim1234", "chatAlarmYn"));
        assertEquals("the other switches unchanged", "1", storedUserOption("minji.kim", "kim1234", "pushOnOff"));
    }

    @Test
    public void leavingTheSettingsSendsTheChangedOptions() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = main.get().findViewById(ViewIds.menu_list);
        clickRow(menu, item -> ((BundleBase) item).type == 10);
        SettingsActivity settings = (SettingsActivity) startNext(main.get(), SettingsActivity.class);
        ListView rows = settings.findViewById(ViewIds.list_view);
        // Rows 4 and 5 exist in the adapter but are flagged hidden at first.
        assertFalse("no hours while do-not-disturb is off", rowItem(rows, 4).visible || rowItem(rows, 5).visible);
        // channel posts in "all" off; do-not-disturb on, which also sets its hours
        clickRow(rows, item -> ((BundleMessage) item).count == 11);
        clickRow(rows, item -> ((BundleMessage) item).count == 3);
        // Both settings are saved locally at click time, before the screen is left.
        assertFalse(AppSettings.getInstance(settings).isFeedAllWithChannel());
        assertTrue(AppSettings.getInstance(settings).isNoDisturbRepeat());
        assertTrue("the hours can be set", rowItem(rows, 4).visible && rowItem(rows, 5).visible);
        awaitTasksOf("the changed options sent", settings::onBackPressed);
        // Going back also finishes the settings screen.
        assertTrue(settings.isFinishing());
        assertEquals("0", storedUserOption("minji.kim", "kim1234", "chnlIncludeYn"));
        assertEquals("1", storedUserOption("minji.kim", "kim1234", "alarmOffRepeatYn"));
        // The end is checked against the stored start, so the test does not rely on any fixed
        // start time; each read is a login of its own.
        long start = Long.parseLong(storedUserOption("minji.kim", "kim1234", "alarmOffRepeatStarttime"));
        assertEquals("one hour of quiet", start + 3600000L, Long.parseLong(storedUserOption("minji.kim", "kim1234", "alarmOffRepeatEndtime")));
        assertEquals("untouched options stay", "3", storedUserOption("minji.kim", "kim1234", "previewCnt"));
    }

    @Test
    public void programInfoShowsTheVersionAndRegistersThePushToken() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        connectMqtt();
        ListView menu = main.get().findViewById(ViewIds.menu_list);
        clickRow(menu, item -> ((BundleBase) item).type == 10);
        SettingsActivity settings = (SettingsActivity) startNext(main.get(), SettingsActivity.class);
        clickRow(settings.findViewById(ViewIds.list_view), item -> ((BundleMessage) item).count == 13);
        // The click pushes a fragment, and the version row and the buttons are looked up in the
        // top fragment's view.
        View program = topFragment(settings).getView();
        String version = ((TextView) program.findViewById(ViewIds.version_text)).getText().toString();
        assertFalse(version.isEmpty());
        assertEquals(DeviceInfo.getVersionName(), version);

        // re-register: the GCM stand-in hands out the id, which goes to the server with PUT /rest/client
        program.findViewById(ViewIds.debug_push_action_resend).performClick();
        // Each poll runs the services started since the click, then looks for the success text in
        // the latest dialog.
        waitWithClock("the token registered", () -> {
            runStartedServices();
            return ShadowDialog.getLatestDialog() != null && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("토큰 등록 성공");
        });
        // The id kept by the app's setting store must equal the one GCMRegistrar gives out.
        assertEquals(GCMRegistrar.getRegistrationId(settings), SettingStore.getInstance(settings).getGcmPushId());
        program.findViewById(ViewIds.debug_push_action_check).performClick();
        assertEquals("정상 등록 된 상태입니다.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Logs in as another member over HTTP and sends a text into a room through the broker, as that member's app does. */
    private static void sendChat(String account, String password, String userId, String roomId, String text) throws Exception {
        // Unlike storedUserOption, this login sends a Device-Id header per user, so each peer has
        // a device of its own.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/rest/auth").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Device-Id", "peer-device-" + userId);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("loginAccnt=" + account + "&passwd=" + password).getBytes(UTF_8));
        }
        // The client object of the login response gives the MQTT client id and the access key,
        // which is sent as the password with the user id as the user name.
        JsonObject client = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject().getAsJsonObject("client");
        MqttClient mqtt = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(), client.get("clientId").getAsString(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userId);
        options.setPassword(client.get("accessKey").getAsString().toCharArray());
        options.setCleanSession(false);
        mqtt.connect(options);
        long now = System.currentTimeMillis();
        // The message id is the user id, an underscore, the time and "000"; for user 103 at time 5
        // it is "103_5000". The message goes to user 101.
        byte[] frame = new PayloadMessageDemuxEncoder().encode(new ChatMessage(ContentsType.TEXT, now, Integer.parseInt(userId),
                userId + "_" + now + "000", new String[] {"101"}, text));
        // The message is published with QoS 1 and is not retained; the client then disconnects and
        // closes.
        mqtt.publish("chat/" + roomId, frame, 1, false);
        mqtt.disconnect();
        mqtt.close();
    }

    /** The user's option as the server now hands it out at login (a login of its own, so it ends the app's session). */
    private static String storedUserOption(String account, String password, String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/rest/auth").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("loginAccnt=" + account + "&passwd=" + password).getBytes(UTF_8));
        }
        JsonObject login = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
        // getAsString also returns numeric values as strings; a missing key leaves a null and
        // throws here.
        return login.getAsJsonObject("option").getAsJsonObject("userOption").get(key).getAsString();
    }

    /** Whether a notification showing this text is posted. */
    private static boolean notified(NotificationManager manager, String text) {
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification with no text
            // never matches a real message.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** The settings row with this id. */
    private static BundleMessage rowItem(ListView list, int count) {
        // All adapter items are searched, not only the visible children, so rows off screen are
        // found too; any non-null item that is not a BundleMessage throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && ((BundleMessage) item).count == count) {
                return (BundleMessage) item;
            }
        }
        // An AssertionError is thrown instead of returning null, so a missing row fails the test
        // at once.
        throw new AssertionError("no row " + count);
    }

    /** Taps the first row whose item matches, as a finger on the list does. */
    private static void clickRow(ListView list, Predicate<Object> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && which.test(item)) {
                // The row view passed to the click is freshly built by the adapter, together with
                // its position and id, and only the first match is clicked.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Idling runs the work the click posted, such as starting a screen or pushing a
                // fragment.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no such row in the list");
    }

    /** The screen on top of a fragment-stack activity. */
    private static Fragment topFragment(FragmentActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the list is taken as the top one; an empty list throws.
        return shown.get(shown.size() - 1);
    }

    /** The list of the screen on top of a fragment-stack activity. */
    private static ListView visibleList(FragmentActivity activity) {
        return topFragment(activity).getView().findViewById(ViewIds.list_view);
    }

    private static View find(View root, Predicate<View> which) {
        // The search is depth-first in pre-order and includes the root; it returns null when no
        // view matches.
        if (which.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), which);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be an ExtendMenu, or the cast throws.
            out.add(((TTTalkContent.ExtendMenu) list.getAdapter().getItem(i)).menuName);
        }
        return out;
    }

    /** The result list of one search tab (feed 0, chat 1, calendar 2). */
    private static ListView resultList(SearchActivity search, int tab) {
        // The page fragment comes from the pager adapter's getItem, and its view must already
        // exist to reach the list.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) search.findViewById(ViewIds.pager)).getAdapter()).getItem(tab);
        return page.getView().findViewById(ViewIds.list_view);
    }
}
