/*
 * Drives the app end to end against a local server: a second user's HTTP calls make the server
 * push posts and group invitations, and the tests check that the logged-in app stores them, posts
 * a notification and launcher badge, lists them in the alerts tab, and reacts to accept, reject,
 * tap and read-all. Each test logs in through the inherited login helper and, when it waits on
 * pushes, calls the overridden connectMqtt, which also waits for the first post list so a push is
 * not dropped as a duplicate. Waits advance Robolectric's main looper inside waitUntil lambdas,
 * and helpers find rows by their text after forcing a layout.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.FeedDetailActivity;
import com.lorsatix.mthink.activity.NotificationActivity;
import com.lorsatix.mthink.activity.NotificationFragment;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.view.slidingtab.SlidingTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The push path and job 17: the stand-in server's pushes (type 6 frames over the app's own MQTT
 * service) become stored alerts and system notifications that open their target; the alerts tab
 * opens, answers group invitations and marks everything read.
 */
@Config(shadows = AlertsTest.PlatformContentResolver.class)
public class AlertsTest extends AppTestBase {

    @Test
    public void pushForANewPostNotifiesAndTheTapOpensThePost() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        connectMqtt();
        // the app goes to the background, so the post is announced by a notification
        main.pause().stop();

        // User 102 posts to group G2 over HTTP; the returned feedId is what the store, the
        // notification's target and the detail screen are checked against.
        JSONObject post = Api.login("junho.lee", "lee1234").call("POST", "/rest/feed",
                "userId", "102", "feedContent", "Deploy window tonight at 9", "groupIds", "G2");
        String feedId = post.getString("feedId");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda below keep the badge broadcast it finds, since a lambda
        // may only capture effectively final locals.
        Intent[] badge = new Intent[1];
        // Each pass advances the main looper 200 ms and rescans every broadcast sent so far,
        // keeping the last BADGE_COUNT_UPDATE; the wait ends only when a notification and such a
        // broadcast both exist.
        waitUntil("the notification and the launcher badge", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                badge[0] = "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) ? sent : badge[0];
            }
            return !Shadows.shadowOf(manager).getAllNotifications().isEmpty() && badge[0] != null;
        });
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertTrue("the poster is named", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Lee Junho"));
        // The badge must count exactly one unread alert and name the splash class as the component
        // it belongs to.
        assertEquals(1, badge[0].getIntExtra("badge_count", -1));
        assertEquals(TTTalkMainSplash.class.getName(), badge[0].getStringExtra("badge_count_class_name"));
        // The feed type is looked up first because getFeed takes it as its first argument.
        assertNotNull("the post is stored", TalkDataSet.getInstance().getFeed(
                TalkDataSet.getInstance().getFeedType(feedId), feedId));

        // the tap: the notification's intent runs the trampoline, which opens the post
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // The content intent must target NotificationActivity rather than the detail screen;
        // building that activity with setup runs it, and its shadow records the intent it starts
        // instead of launching it.
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Activity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent opened = Shadows.shadowOf(trampoline).getNextStartedActivity();
        assertNotNull("the tap opens a screen", opened);
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric launches nothing on its own, so the detail screen is built by hand from the
        // recorded intent.
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, opened).setup().get();
        assertTrue("the detail shows the new post", detail.isFeedShowing(feedId));
        // The post body is checked as HTML handed to a WebView, not as TextView text, so the decor
        // view is laid out and each web view's last loaded data is searched.
        waitUntil("the post's text on the detail screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            layout(detail.getWindow().getDecorView());
            return shownHtml(detail.getWindow().getDecorView()).contains("tonight");
        });
    }

    /**
     * Invites user 101 to G3 before login, so the invitation comes with the alerts list rather
     * than as a push and no MQTT connection is made; accepting the row must bring G3 into the
     * store under its server name.
     */
    @Test
    public void acceptingAnInvitationInTheAlertsTabAddsTheGroup() throws Exception {
        // the owner of "Design studio" invites minji before she logs in
        Api.login("seoyeon.park", "park1234").call("PUT", "/rest/group/member/G3/101", "mbrStatus", "4");
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        // The group must be absent beforehand, or the final check would pass without the accept
        // doing anything.
        assertNull(TalkDataSet.getInstance().getGroup("G3"));

        NotificationFragment alerts = openAlertsTab(main.get());
        View[] row = new View[1];
        // The assignment inside the lambda keeps the found row for use after the wait; alertRow
        // itself advances the clock on each pass.
        waitUntil("the invitation in the alerts tab", () -> (row[0] = alertRow(alerts, "Design studio")) != null);
        row[0].findViewById(ViewIds.btn_accept).performClick();

        waitUntil("the group in the store", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TalkDataSet.getInstance().getGroup("G3") != null;
        });
        assertEquals("Design studio", TalkDataSet.getInstance().getGroup("G3").groupName);
    }

    /**
     * Creates a group owned by user 103 with 101 as member after connecting, so the invitation
     * arrives by push; rejecting it must relabel the row, keep the group out of the store and
     * leave member 101 with status 5 on the server.
     */
    @Test
    public void refusingAPushedInvitationLeavesTheGroupOut() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        connectMqtt();
        NotificationFragment alerts = openAlertsTab(main.get());
        Api owner = Api.login("seoyeon.park", "park1234");
        String grpId = owner.call("POST", "/rest/group",
                "userId", "103", "custId", "100", "grpName", "Book club", "skinColor", "1", "memberIds", "101")
                .getString("grpId");

        View[] row = new View[1];
        waitUntil("the invitation in the alerts tab", () -> (row[0] = alertRow(alerts, "Book club")) != null);
        row[0].findViewById(ViewIds.btn_reject).performClick();

        // The expected state label is read from the app's own resources, so the check follows the
        // app's wording.
        String refused = main.get().getString(StringResourceIds.action_reject);
        // The row is looked up again on every pass because the list may rebind and replace the
        // view found earlier.
        waitUntil("the invitation refused", () -> (row[0] = alertRow(alerts, "Book club")) != null
                && refused.contentEquals(((TextView) row[0].findViewById(ViewIds.state_text)).getText()));
        assertNull(TalkDataSet.getInstance().getGroup(grpId));
        JSONArray members = owner.call("GET", "/rest/group/info/" + grpId).getJSONArray("members");
        // Only the entry for user 101 is asserted; if the server listed no such member the loop
        // would assert nothing.
        for (int i = 0; i < members.length(); i++) {
            if ("101".equals(members.getJSONObject(i).getString("userId"))) {
                assertEquals("refused on the server", 5, members.getJSONObject(i).getInt("mbrStatus"));
            }
        }
    }

    /**
     * Same post push as the first test, but the app stays in the foreground; clicking the alerts
     * row must start FeedDetailActivity from the main activity for the posted feedId.
     */
    @Test
    public void tappingAnAlertOpensItsPost() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        connectMqtt();
        String feedId = Api.login("junho.lee", "lee1234").call("POST", "/rest/feed",
                "userId", "102", "feedContent", "Standup moved to 10", "groupIds", "G2").getString("feedId");

        NotificationFragment alerts = openAlertsTab(main.get());
        View[] row = new View[1];
        waitUntil("the new post in the alerts tab", () -> (row[0] = alertRow(alerts, "Standup moved to 10")) != null);
        row[0].performClick();

        // The started intent is only recorded by the shadow, so the detail activity is built from
        // it to check which post it shows.
        Intent opened = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the tap opens a screen", opened);
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue("the post's detail", Robolectric.buildActivity(FeedDetailActivity.class, opened).setup().get()
                .isFeedShowing(feedId));
    }

    /**
     * Pushes a post, then uses the title bar's overflow menu and its confirmation dialog to mark
     * all alerts read, expecting the row to turn selected.
     */
    @Test
    public void readAllMarksTheAlertsRead() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        connectMqtt();
        Api.login("junho.lee", "lee1234").call("POST", "/rest/feed",
                "userId", "102", "feedContent", "Retro notes are up", "groupIds", "G2");

        NotificationFragment alerts = openAlertsTab(main.get());
        View[] row = new View[1];
        waitUntil("the new post in the alerts tab", () -> (row[0] = alertRow(alerts, "Retro notes are up")) != null);
        // A row's selected state serves as its read flag here: a fresh push must be unselected.
        assertFalse("a new alert is unread", row[0].isSelected());

        // The overflow button opens a popup whose list is read from the latest popup window.
        main.get().findViewById(ViewIds.title_more_button).performClick();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(ViewIds.list_view);
        // An unlaid ListView has no child views, so it is laid out before its first child is
        // clicked; the test relies on that first item being the read-all action.
        layout(menu);
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
        // The latest dialog is taken to be the read-all confirmation, and its first button
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();

        waitUntil("the alert read", () -> (row[0] = alertRow(alerts, "Retro notes are up")) != null && row[0].isSelected());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /**
     * The platform's ContentResolver.query runs the provider's cursor at once (getCount), so the
     * app's UPDATE statements sent through query (TalkDataSet.markNotificationsRead) take effect;
     * Robolectric's resolver hands back the cursor unrun.
     */
    @Implements(ContentResolver.class)
    public static class PlatformContentResolver extends ShadowContentResolver {
        @Implementation
        @Override
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // getCount forces the cursor to run its statement; a null cursor from the provider
                // is passed back untouched.
                cursor.getCount();
            }
            return cursor;
        }
    }

    /** Another user of the stand-in server, logged in over HTTP. */
    static final class Api {
        /**
         * Filled by login; while accessKey is null, as during the login call itself, call sends no
         * auth headers.
         */
        String userId;
        String accessKey;

        /**
         * Logs in with the device fields the auth form takes, then keeps userId and
         * client.accessKey from the reply for every later call.
         */
        static Api login(String account, String password) throws Exception {
            Api api = new Api();
            JSONObject o = api.call("POST", "/rest/auth", "loginAccnt", account, "passwd", password,
                    "devicePlatform", "A", "deviceModel", "test");
            api.userId = o.getString("userId");
            api.accessKey = o.getJSONObject("client").getString("accessKey");
            return api;
        }

        /** A form request; fails on anything but 200. */
        JSONObject call(String method, String path, String... form) throws Exception {
            StringBuilder body = new StringBuilder();
            // Reads form as name/value pairs; the i + 1 bound skips an unpaired trailing name, so
            // ("a","1","b") yields the body a=1.
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            // Requests go to the loopback address on the HTTP port of the test base's server.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
            c.setRequestMethod(method);
            if (accessKey != null) {
                c.setRequestProperty("Access-Key", accessKey);
                c.setRequestProperty("User-Id", userId);
            }
            // A body and form content type are sent only when there are pairs, so a GET with no
            // form sends none.
            if (body.length() > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Non-200 replies carry their body on the error stream; reading it lets the assertion
            // below include the server's text.
            try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(bytes);
            }
            String text = bytes.toString("UTF-8");
            // Any status but 200 fails the test here, so callers can treat the returned JSON as a
            // success body.
            assertEquals(method + " " + path + ": " + text, 200, status);
            return new JSONObject(text);
        }
    }

    /**
     * Connects the app's MQTT client and returns once the main screen's first post list is stored
     * too, since the app drops the push of a post it already has.
     */
    @Override
    protected MqttController connectMqtt() throws InterruptedException {
        MqttController controller = super.connectMqtt();
        // Each pass runs the services the app has started and idles the looper, until the store
        // knows feed F2; getFeedType gives -1 while it does not.
        waitUntil("the first post list", () -> {
            runStartedServices();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TalkDataSet.getInstance().getFeedType("F2") != -1;
        });
        return controller;
    }

    /** Taps the alerts tab of the main screen. */
    private static NotificationFragment openAlertsTab(TTTalkMainActivity main) {
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(ViewIds.tabs);
        // The alerts tab's position comes from TabOrder's indexOf2 with 2, not a fixed index.
        tabs.getTabView(TabOrder.getInstance().indexOf2(2)).performClick();
        // 400 ms of clock lets the click's page change settle and the fragment attach before the
        // fragment list is searched.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The fragment manager may also hold the other tabs' fragments, so the first
        // NotificationFragment found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment) {
                return (NotificationFragment) f;
            }
        }
        throw new AssertionError("no alerts tab on the main screen");
    }

    /** The alerts row whose text mentions the given words, or null (advances the clock a little). */
    private static View alertRow(NotificationFragment alerts, String words) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The RecyclerView has child rows only after measure and layout, so it is laid out on
        // every call; only rows laid out within that size can match.
        RecyclerView rv = (RecyclerView) alerts.getView().findViewById(ViewIds.list_view);
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (String text : texts(rv.getChildAt(i), new ArrayList<>())) {
                // A substring test on any TextView under the row, so a row reading "invited to
                // Book club" matches "Book club".
                if (text.contains(words)) {
                    return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Walks the views depth-first, appending each TextView's text to into and returning that same
     * list; a TextView that is also a ViewGroup adds its own text and then its children's.
     */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), into);
            }
        }
        return into;
    }

    /** The HTML the web views under a view were given last. */
    private static String shownHtml(View v) {
        // A web view that was never given data adds the empty string; HTML from several web views
        // is joined in child order.
        if (v instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            return data == null ? "" : data.data;
        }
        StringBuilder html = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                html.append(shownHtml(g.getChildAt(i)));
            }
        }
        return html.toString();
    }

    /**
     * A fixed exact size of 1080 by 4000 pixels, so lists create child rows for whatever fits in
     * that height.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }
}
