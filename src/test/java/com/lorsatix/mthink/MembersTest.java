/*
 * Drives the members tab, the profile card and the my-info settings screen under Robolectric
 * against the test server. Each outcome is checked in the views and also over HTTP, the way
 * another device would see it. Each test logs in through loginApp and waits until memberList has
 * filled. tapMember then taps a row once its photo has loaded, and profileCard reads the card from
 * ProfileViewer by reflection. Server checks use either a session opened by httpLogin or the app's
 * own userId and access key from DeviceInfo, and they read users from a full sync. Sessions
 * recorded by httpLogin are logged out by endOtherSessions after each test.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.CropImageActivity;
import com.lorsatix.mthink.activity.MemberListFragment;
import com.lorsatix.mthink.activity.ProfilePhotoViewActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.environment.DeviceInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * Relies on AppTestBase for login, submitLogin, waitUntil, track and the server field. The only
 * state it adds is the otherDevices list, which endOtherSessions empties after every test.
 */
public class MembersTest extends AppTestBase {

    /** The sessions the test opened for other devices end with it. */
    @After
    public void endOtherSessions() throws IOException {
        // JUnit runs this after a failing test as well, so a forced login from one test is ended
        // before the next test starts.
        logOutOtherDevices();
    }

    /**
     * Same as login, except that the controller passes through track, as every activity these
     * tests build does.
     */
    private ActivityController<TTTalkMainActivity> loginApp(String account, String password) throws InterruptedException {
        return track(login(account, password));
    }

    /** Like waitUntil, with the main looper's clock moving on, so delayed posts run too. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, () -> {
            // Each poll advances the main looper's clock by 20 ms. A post delayed by 300 ms
            // therefore runs after about 15 polls, whereas plain waitUntil would never reach it.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The members tab's list, once its first load has filled it. */
    private static ListView memberList(FragmentActivity main) throws InterruptedException {
        // A one-slot array, because the lambda can only capture effectively final locals; it
        // carries the found fragment out of the wait.
        MemberListFragment[] fragment = new MemberListFragment[1];
        waitUntil("the members tab", () -> {
            // Scans every fragment on each poll and keeps the last MemberListFragment that already
            // has a view, so a fragment whose view is not yet created does not end the wait.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MemberListFragment && f.getView() != null) {
                    fragment[0] = (MemberListFragment) f;
                }
            }
            return fragment[0] != null;
        });
        ListView list = (ListView) fragment[0].getView().findViewById(ViewIds.list_member);
        // The bar is more than two adapter items, not merely an adapter being set; with two or
        // fewer items the polling goes on.
        await("the member rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** Taps the row of the user with that name once its photo has loaded, as the list's item click does. */
    private static void tapMember(ListView list, String name) throws InterruptedException {
        View[] row = new View[1];
        await("the photo in the row of " + name, () -> {
            // The list is measured and laid out at 1080×4000 on each poll, because a ListView only
            // creates child rows during layout. Rows that arrive after the first load would
            // otherwise never show up as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // Cleared on each poll so that a row matched before a reload is not reused.
            row[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView nameText = (TextView) list.getChildAt(i).findViewById(ViewIds.user_name_text);
                // contentEquals compares with the CharSequence as it is. If several children
                // match, the last one wins.
                if (nameText != null && name.contentEquals(nameText.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            // Also waiting for the row's photo drawable means the tap only happens once that row's
            // image load has finished.
            return row[0] != null && ((ImageView) row[0].findViewById(ViewIds.user_photo_image)).getDrawable() != null;
        });
        // performItemClick takes the adapter position, which differs from the child index once the
        // list is scrolled; the item id is taken from the adapter at that position.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        // Runs what the click posted, so the profile card is up before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileCardChatButtonOpensOneToOneRoom() throws Exception {
        ActivityController<TTTalkMainActivity> main = loginApp("minji.kim", "kim1234");
        ListView list = memberList(main.get());
        tapMember(list, "Lee Junho");

        View card = profileCard();
        assertEquals("Lee Junho", ((TextView) card.findViewById(ViewIds.user_name_text)).getText().toString());
        // For another user's card, button_layout02 is the visible button group; the own-card test
        // below checks button_layout01 instead.
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.button_layout02).getVisibility());

        card.findViewById(ViewIds.user_photo_image).performClick();
        // getNextStartedActivity takes the intent off the queue, so the chat click further down
        // sees only its own intent.
        Intent photo = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProfilePhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // Robolectric only records a started intent; building the activity from that intent is
        // what actually opens the photo screen here.
        ProfilePhotoViewActivity full = track(Robolectric.buildActivity(ProfilePhotoViewActivity.class, photo).setup()).get();
        ImageView image = (ImageView) full.findViewById(ViewIds.image_viewer);
        await("the full-screen photo", () -> image.getDrawable() != null);
        assertEquals("Lee Junho", ((TextView) full.findViewById(ViewIds.title_title_text)).getText().toString());

        card.findViewById(ViewIds.btn_chat).performClick();
        Intent chat = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChattActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the tapped user's id as a string, and 102 is the id that belongs
        // to the Lee Junho row.
        assertEquals("102", chat.getStringExtra("tttalk_fragment_user_id"));

        ActivityController<ChattActivity> room = track(Robolectric.buildActivity(ChattActivity.class, chat).setup());
        // Lets the room's start-up posts run before it is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(room.get().isFinishing());
        assertEquals("Lee Junho", ((TextView) room.get().findViewById(ViewIds.title_title_text)).getText().toString());
    }

    @Test
    public void editedNameIsSavedOnServerAndShownOnMyProfileCard() throws Exception {
        ActivityController<TTTalkMainActivity> main = loginApp("minji.kim", "kim1234");
        ListView list = memberList(main.get());
        tapMember(list, "Kim Minji");
        View card = profileCard();
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.button_layout01).getVisibility());
        card.findViewById(ViewIds.btn_profile).performClick();

        SettingsActivity settings = startedSettings(main.get());
        EditText name = (EditText) settings.findViewById(ViewIds.edit_user_name_input);
        assertEquals("Kim Minji", name.getText().toString());
        name.setText("Kim Minji (HR)");
        View done = settings.findViewById(ViewIds.title_right_button);
        assertTrue(done.isEnabled());
        done.performClick();
        // The wait ends when the settings screen finishes, and the test takes that as the save
        // having come back.
        await("the profile saved", settings::isFinishing);

        // The saved name is read through another account's session on device t-1, so the check
        // does not depend on anything the app has cached.
        JSONObject me = syncedUser(httpLogin("junho.lee", "lee1234", "t-1"), "101");
        assertEquals("Kim Minji (HR)", me.getString("userName"));

        // Unlike tapMember, rowNamed does not lay the list out, so it only sees rows the list has
        // already created.
        await("the renamed row", () -> rowNamed(list, "Kim Minji (HR)") != null);
        tapMember(list, "Kim Minji (HR)");
        assertEquals("Kim Minji (HR)", ((TextView) profileCard().findViewById(ViewIds.user_name_text)).getText().toString());
    }

    @Test
    public void passwordChangeWithWrongOldPasswordShowsTheRefusal() throws Exception {
        ActivityController<TTTalkMainActivity> main = loginApp("seoyeon.park", "park1234");
        // Opens my-info settings straight from the main activity rather than through the profile
        // card.
        SettingsActivity.startMyInfo(main.get());
        SettingsActivity settings = startedSettings(main.get());
        View row = settings.findViewById(ViewIds.password_change_layout);
        assertEquals(View.VISIBLE, ((View) settings.findViewById(ViewIds.password_layout)).getVisibility());
        row.performClick();
        ShadowLooper.idleMainLooper();

        ((EditText) settings.findViewById(ViewIds.edit_old_password)).setText("wrong1234");
        ((EditText) settings.findViewById(ViewIds.edit_new_password)).setText("newpass99");
        ((EditText) settings.findViewById(ViewIds.edit_new_password_confirm)).setText("newpass99");
        settings.findViewById(ViewIds.change_password_button).performClick();
        // Resolved from the app's resources, so the comparison uses the same text the dialog
        // shows.
        String refusal = settings.getString(StringResourceIds.error_password_oldpassword);
        // Only the server can tell that the old password is wrong, so the refusal comes after a
        // round trip, which is why this uses await rather than a single idle.
        await("the refusal", () -> dialogShows(refusal));

        // the screen's own check: a confirmation that differs never reaches the server
        ((EditText) settings.findViewById(ViewIds.edit_old_password)).setText("park1234");
        ((EditText) settings.findViewById(ViewIds.edit_new_password_confirm)).setText("newpass98");
        settings.findViewById(ViewIds.change_password_button).performClick();
        // A single idle is enough here, because the mismatch is caught on the screen itself.
        ShadowLooper.idleMainLooper();
        assertTrue(dialogShows(settings.getString(StringResourceIds.error_password_confirm)));
        // The new password never took effect: logging in with it still returns an error code
        // rather than 200.
        assertEquals(40101, loginCode("seoyeon.park", "newpass99"));
    }

    @Test
    public void defaultPhotoChoiceTakesThePhotoAwayOnTheServer() throws Exception {
        ActivityController<TTTalkMainActivity> main = loginApp("seoyeon.park", "park1234");
        SettingsActivity.startMyInfo(main.get());
        SettingsActivity settings = startedSettings(main.get());
        settings.findViewById(ViewIds.user_photo_image).performClick();
        // The photo click opens a dialog listing the choices. This test picks position 2 for the
        // default photo, and the next test picks position 0 for the gallery.
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.list_view);
        // performItemClick needs a row view, so one is built from the adapter; the position is
        // also passed as the id.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        ShadowLooper.idleMainLooper();
        View done = settings.findViewById(ViewIds.title_right_button);
        assertTrue(done.isEnabled());
        done.performClick();
        await("the profile saved", settings::isFinishing);

        // The app's own session, read from DeviceInfo, with an empty device id; 103 is the
        // logged-in account's id in the sync.
        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        JSONObject me = syncedUser(app, "103");
        // The whole user record becomes the failure message, so a failure shows which photo field
        // is still set.
        assertFalse(me.toString(), me.has("thumbUrl") || me.has("imageUrl"));

        // without a photo the row shows the default one, and the card still opens
        tapMember(memberList(main.get()), "Park Seoyeon");
        assertEquals("Park Seoyeon", ((TextView) profileCard().findViewById(ViewIds.user_name_text)).getText().toString());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndBecomesMyPhoto() throws Exception {
        ActivityController<TTTalkMainActivity> main = loginApp("seoyeon.park", "park1234");
        SettingsActivity.startMyInfo(main.get());
        SettingsActivity settings = startedSettings(main.get());
        settings.findViewById(ViewIds.user_photo_image).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.list_view);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowLooper.idleMainLooper();

        // the gallery answers with a picture, which goes to the crop screen
        Intent gallery = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        File picture = new File(settings.getCacheDir(), "beach.jpg");
        // An 800×600 JPEG with a filled rectangle, written to the cache directory, is the
        // gallery's answer.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(100, 100, 300, 200);
        ImageIO.write(image, "jpg", picture);
        Shadows.shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        Intent crop = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // visible() attaches the window. The decor view is then measured and laid out by hand at
        // 1080×1920, so the crop view has a size before done is pressed.
        ActivityController<CropImageActivity> cropper = track(Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible());
        View window = cropper.get().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        cropper.get().findViewById(ViewIds.btn_done).performClick();
        await("the cropped picture", () -> cropper.get().isFinishing());
        // The crop screen's result code and intent are handed back to settings by hand, because
        // the two activities were built separately.
        Shadows.shadowOf(settings).receiveResult(crop, Shadows.shadowOf(cropper.get()).getResultCode(),
                Shadows.shadowOf(cropper.get()).getResultIntent());
        ShadowLooper.idleMainLooper();

        View done = settings.findViewById(ViewIds.title_right_button);
        assertTrue(done.isEnabled());
        done.performClick();
        await("the profile saved", settings::isFinishing);

        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        JSONObject me = syncedUser(app, "103");
        assertTrue(me.toString(), me.getString("imageUrl").startsWith("/file/") && !me.getString("imageUrl").startsWith("/file/user/"));
        // The thumbnail path is relative, so it is joined to the local server's HTTP port and
        // fetched; a 200 shows the uploaded file is served.
        HttpURLConnection photo = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + me.getString("thumbUrl")).openConnection();
        assertEquals(200, photo.getResponseCode());
        // The thumbnail URL the app keeps locally must equal the server's, which shows the new
        // photo reached the app's settings as well.
        assertEquals(me.getString("thumbUrl"), settingsThumbUrl());
    }

    private static String settingsThumbUrl() {
        // Reads the thumbnail URL the app keeps in its SettingStore singleton.
        return com.lorsatix.mthink.settings.SettingStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUserThumbUrl();
    }

    /** Builds the settings screen the last click started (my info). */
    private SettingsActivity startedSettings(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent it took. Because
        // getNextStartedActivity removes the intent, a second call would return the next one, or
        // null.
        await("the settings screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(SettingsActivity.class.getName(), next[0].getComponent().getClassName());
        SettingsActivity settings = track(Robolectric.buildActivity(SettingsActivity.class, next[0]).setup()).get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Matches rows the same way tapMember does, but without layout or waiting for the photo;
     * returns null when no row matches.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = (TextView) list.getChildAt(i).findViewById(ViewIds.user_name_text);
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** True when the latest dialog holds a text view with that text. */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog was shown or the latest one is dismissed; otherwise
        // GroupsTest.holdsText searches the dialog's whole decor view.
        return dialog != null && dialog.isShowing() && GroupsTest.holdsText(dialog.getWindow().getDecorView(), text);
    }

    // ---- the server, called over HTTP as another device would ---------------------------------------

    /** Sessions that tests opened on other devices; logged out after each test, so the app can log in again. */
    private static final List<String[]> otherDevices = new ArrayList<>();

    /** POST /rest/auth from another device (a forced login, as the app offers one): {userId, accessKey, deviceId}. */
    static String[] httpLogin(String account, String password, String deviceId) throws Exception {
        // Sends the forced-login form fields. The session passed in has only its device slot
        // filled, since no user id or key exists yet.
        HttpURLConnection c = GroupsTest.call("POST", "/rest/auth", "loginAccnt=" + account + "&passwd=" + password
                + "&devicePlatform=A&deviceModel=test&per_require=1&forceYn=1", new String[] {"", "", deviceId});
        JSONObject o = GroupsTest.json(c);
        // The session has the same three-slot shape that GroupsTest.call takes: {userId,
        // accessKey, deviceId}.
        String[] session = {o.getString("userId"), o.getJSONObject("client").getString("accessKey"), deviceId};
        // Recorded before returning, so the logout after the test covers this session even if a
        // later assertion fails.
        otherDevices.add(session);
        return session;
    }

    /** DELETE /rest/auth for every session httpLogin opened (those that ended already are refused). */
    static void logOutOtherDevices() throws IOException {
        for (String[] session : otherDevices) {
            // getResponseCode makes the request actually go out. Its status is ignored, so a
            // session that has already ended does not fail the cleanup.
            GroupsTest.call("DELETE", "/rest/auth/" + session[0], null, session).getResponseCode();
        }
        // Emptied so the next test starts with no recorded sessions.
        otherDevices.clear();
    }

    /** The error code a login with these credentials gets, or 200. */
    private static int loginCode(String account, String password) throws Exception {
        // Sends only the credentials, with no device fields and no session.
        HttpURLConnection c = GroupsTest.call("POST", "/rest/auth", "loginAccnt=" + account + "&passwd=" + password, null);
        if (c.getResponseCode() == 200) {
            return 200;
        }
        // A refused login has a JSON body on the error stream, and its code field is what gets
        // returned.
        return new JSONObject(new String(c.getErrorStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
    }

    /** That user as the full sync of the given session lists them. */
    private static JSONObject syncedUser(String[] session, String userId) throws Exception {
        // Asks for everything since the earliest possible timestamp, so the reply is the full user
        // list; its body is gzipped JSON.
        JSONArray users = GroupsTest.gunzipJson(GroupsTest.call("GET", "/rest/cache/app/" + session[0] + "/19700101000000", null, session))
                .getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("userId").equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        // A user missing from the sync fails the test and names the missing id.
        throw new AssertionError("user " + userId + " is not in the sync");
    }

    /** The shown card of the profile viewer (its own window over the activity). */
    private static View profileCard() throws Exception {
        ProfileViewer viewer = ProfileViewer.getInstance();
        assertTrue("the profile card is shown", viewer.isVisible());
        // The card is not part of the activity's view tree, so the private profileView field is
        // read by reflection; renaming that field breaks every test that calls profileCard.
        Field card = ProfileViewer.class.getDeclaredField("profileView");
        card.setAccessible(true);
        return (View) card.get(viewer);
    }
}
