/*
 * Robolectric tests that drive the app's group and channel screens with real clicks and check each
 * result twice: on screen, and by calling the local server over HTTP under other device sessions.
 * Each test logs in, reaches a screen through the side menu, and builds each next activity from
 * the intent the previous one queued, so helpers such as startedGroupActivity must run only after
 * the click that starts that screen. The screen helpers lay views out at a fixed size and poll
 * with await, which moves the main looper on. The HTTP helpers send session headers and decode
 * plain or gzip JSON.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.CalendarFragment;
import com.lorsatix.mthink.activity.ChannelActivity;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.CropImageActivity;
import com.lorsatix.mthink.activity.ChannelDetailFragment;
import com.lorsatix.mthink.activity.ChannelListFragment;
import com.lorsatix.mthink.activity.FeedListFragment;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.GroupInviteOutsideFragment;
import com.lorsatix.mthink.activity.GroupListFragment;
import com.lorsatix.mthink.activity.GroupMakeFragment;
import com.lorsatix.mthink.activity.MemberListFragment;
import com.lorsatix.mthink.activity.MemberPickerFragment;
import com.lorsatix.mthink.activity.PollActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.activity.SettingsNotificationFragment;
import com.lorsatix.mthink.activity.SlidingMenuFragment;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.view.draglist.DropListener;
import com.lorsatix.mthink.ui.view.EditTextEmailRecipient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups and channels (jobs 21-25): making a group, its members, its settings, channels.
 */
public class GroupsTest extends AppTestBase {

    /**
     * Runs after every test, passed or failed, and hands cleanup to
     * MembersTest.logOutOtherDevices; the tests here open HTTP sessions under device ids such as
     * t-2, t-3, t-owner and t-member besides the app's own login.
     */
    @After
    public void endOtherSessions() throws IOException {
        MembersTest.logOutOtherDevices();
    }

    /**
     * Makes a group in the app as Kim Minji with a name, a palette colour, a cropped photo and two
     * picked members. It then checks from Lee Junho's own HTTP session that the invitation exists
     * and can be accepted, and that the group reaches his sync with the chosen name, colour and a
     * reachable thumbnail.
     */
    @Test
    public void groupMadeWithTwoMembersIsInTheSideMenuAndInTheMembersSync() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        // Kept in a local because the same list is polled again after the group is made; sideMenu
        // returns only once the adapter holds more than five rows.
        ListView menu = sideMenu(main.get());
        // the work groups' "show all" row opens the group list, whose add button opens the maker
        tapMenuRow(menu, row -> row.getClass().getSimpleName().equals("BundleChatt") && type(row) == 4);
        // startedGroupActivity takes the intent that the menu tap queued on the main activity and
        // builds GroupActivity from it; called before the tap, it would time out waiting.
        GroupActivity groups = startedGroupActivity(main.get()).get();
        groups.findViewById(ViewIds.btn_tab_add_group).performClick();
        // fragment waits until a GroupMakeFragment is added and has a view, so the getView() calls
        // below have a view to search.
        GroupMakeFragment maker = fragment(groups, GroupMakeFragment.class);
        ((EditText) maker.getView().findViewById(ViewIds.edit_group_name_input)).setText("Launch crew");

        // a colour from the palette, and a photo from the gallery cut square on the crop screen
        maker.getView().findViewById(ViewIds.btn_group_menu_03).performClick();
        // The colour button opens a dialog whose grid has no child views until it is measured, so
        // layout runs before the click. Position 6 is the value the server reports back later: the
        // skinColor check expects exactly 6.
        GridView palette = (GridView) ShadowDialog.getLatestDialog().findViewById(ViewIds.grid_view);
        layout(palette);
        palette.performItemClick(palette.getChildAt(6), 6, palette.getItemIdAtPosition(6));
        // Runs the work the item click posted, so the chosen colour is applied before the photo
        // button is pressed.
        ShadowLooper.idleMainLooper();
        maker.getView().findViewById(ViewIds.btn_group_menu_04).performClick();
        // cropPicture consumes two queued requests in turn, the gallery and then the crop screen,
        // and hands both results back to the group screen.
        cropPicture(groups);
        maker.getView().findViewById(ViewIds.btn_group_menu_05).performClick();

        // The picker takes the maker's place on screen; the maker object is kept because its view
        // is read again after the picker closes.
        MemberPickerFragment picker = fragment(groups, MemberPickerFragment.class);
        ListView users = (ListView) picker.getView().findViewById(ViewIds.list_member);
        tapRow(users, "Lee Junho");
        tapRow(users, "Park Seoyeon");
        // The title's right button confirms the picked rows; idling the looper lets the maker
        // receive them before the make button is read.
        picker.getView().findViewById(ViewIds.title_right_button).performClick();
        ShadowLooper.idleMainLooper();

        View make = maker.getView().findViewById(ViewIds.btn_group_make);
        // The make button is polled rather than read once, since it may turn enabled only after
        // the picker's result has been handled.
        await("the make button", make::isEnabled);
        make.performClick();
        // The maker counts as closed once it is no longer added to its activity; only then is the
        // side menu expected to carry the new group.
        await("the maker closed", () -> !maker.isAdded());

        await("the group in the side menu", () -> menuRowNamed(menu, "Launch crew"));

        // Lee Junho, on his own device: the invitation, his answer, then the group in his sync
        String[] junho = MembersTest.httpLogin("junho.lee", "lee1234", "t-2");
        // memberStatus=4 lists this user's invitations; the loop keeps the grpId of the last entry
        // named Launch crew and leaves null when none matches.
        JSONArray invitations = json(call("GET", "/rest/group/leader?memberStatus=4", null, junho)).getJSONArray("list");
        String grpId = null;
        for (int i = 0; i < invitations.length(); i++) {
            if (invitations.getJSONObject(i).getString("grpName").equals("Launch crew")) {
                grpId = invitations.getJSONObject(i).getString("grpId");
            }
        }
        assertNotNull("the invitation", grpId);
        // Answers as user 102, Lee Junho's id in these tests, with mbrStatus=1, the accepting
        // answer.
        assertEquals(200, call("PUT", "/rest/group/member/" + grpId + "/102", "mbrStatus=1", junho).getResponseCode());
        // A full sync: the timestamp is the epoch, so everything since then is included; the reply
        // body is gzip-compressed, hence gunzipJson rather than json.
        JSONObject sync = gunzipJson(call("GET", "/rest/cache/app/102/19700101000000", null, junho));
        JSONObject group = null;
        for (int i = 0; i < sync.getJSONArray("groups").length(); i++) {
            if (sync.getJSONArray("groups").getJSONObject(i).getString("grpId").equals(grpId)) {
                group = sync.getJSONArray("groups").getJSONObject(i);
            }
        }
        assertNotNull("the group in the member's sync", group);
        assertEquals("Launch crew", group.getString("grpName"));
        // Matches palette position 6, the cell tapped in the colour dialog.
        assertEquals(6, group.getInt("skinColor"));
        // thumbUrl is a server path, so host and port are put in front; a 200 shows a file is
        // served at that path.
        assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + group.getString("thumbUrl"))
                .openConnection()).getResponseCode());
    }

    /** Answers the gallery the screen opened with a picture, and crops it on the crop screen it opens next. */
    private void cropPicture(FragmentActivity screen) throws Exception {
        // The gallery request must be taken off the queue first, and receiveResult needs that same
        // intent so the screen can match the result to its request.
        Intent gallery = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(screen.getCacheDir(), "team.jpg");
        // A 640 by 480 picture with a 200 by 200 filled square, written as JPEG to the cache dir
        // and handed back as a file URI, is the gallery's answer.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(40, 40, 200, 200);
        ImageIO.write(image, "jpg", picture);
        Shadows.shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Handling the gallery result is what queues the crop request read next.
        ShadowLooper.idleMainLooper();
        Intent crop = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // visible() attaches the window, so the decor view can be measured; the crop screen is
        // built from the queued crop intent.
        ActivityController<CropImageActivity> cropper = track(Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible());
        View window = cropper.get().getWindow().getDecorView();
        // The crop screen is laid out at 1080 by 1920 before done is pressed, so the crop area has
        // real bounds to cut from.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        cropper.get().findViewById(ViewIds.btn_done).performClick();
        // Done finishes the crop activity with a result; waiting for isFinishing means the result
        // code and intent are set before they are forwarded.
        await("the cropped picture", () -> cropper.get().isFinishing());
        // Forwards the crop screen's own result code and intent to the screen that asked for them,
        // as the system would once the crop activity closes.
        Shadows.shadowOf(screen).receiveResult(crop, Shadows.shadowOf(cropper.get()).getResultCode(),
                Shadows.shadowOf(cropper.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the group list, switches between its list and grid views, opens G2 from the grid, and
     * checks that four of the page's menu buttons lead to G2's chat, polls, members and calendar.
     */
    @Test
    public void groupListOpensAGroupPageWithItsMembersChatPollsAndCalendar() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        tapMenuRow(sideMenu(main.get()), row -> row.getClass().getSimpleName().equals("BundleChatt") && type(row) == 4);
        // The controller is kept, not just the activity, because openAndGoBack drives the page's
        // pause, stop, restart and resume.
        ActivityController<GroupActivity> page = startedGroupActivity(main.get());
        GroupActivity groups = page.get();
        GroupListFragment list = fragment(groups, GroupListFragment.class);
        // the list view and the grid view show the same work groups; a tap opens the group's page
        groups.findViewById(ViewIds.btn_tab_listview).performClick();
        ShadowLooper.idleMainLooper();
        // firstListIn returns the first visible view of the kind asked for, so after the list tab
        // it finds the shown list and after the grid tab below the GridView.
        AbsListView shown = firstListIn(list.getView(), AbsListView.class);
        // groupRow scans adapter items, so this check needs no layout; it passes once G2's Group
        // item is loaded.
        await("the work group rows", () -> groupRow(shown, "G2") >= 0);
        groups.findViewById(ViewIds.btn_tab_gridview).performClick();
        ShadowLooper.idleMainLooper();
        AbsListView grid = firstListIn(list.getView(), GridView.class);
        await("the work group cells", () -> groupRow(grid, "G2") >= 0);
        layout(grid);
        int cell = groupRow(grid, "G2");
        // getChildAt counts only views on screen, so the adapter position is shifted by the first
        // visible position: cell 3 with first visible 0 is child 3, with first visible 2 it is
        // child 1.
        grid.getChildAt(cell - grid.getFirstVisiblePosition()).performClick();
        ShadowLooper.idleMainLooper();
        FeedListFragment feed = fragment(groups, FeedListFragment.class);
        // The cell tap must open the feed of exactly G2.
        assertEquals("G2", feed.getGroupId());

        // Action tag 1 is the chat button; the started intent must name ChattActivity and carry G2
        // under tttalk_fragment_group_id.
        groupMenuButton(feed, 1).performClick();
        Intent chat = Shadows.shadowOf(groups).getNextStartedActivity();
        assertEquals(ChattActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("G2", chat.getStringExtra("tttalk_fragment_group_id"));
        // The chat counts as loaded once its drawer list has an adapter; the polls below count as
        // loaded once a poll named Team dinner shows.
        openAndGoBack(page, ChattActivity.class, chat, a -> ((ListView) a.findViewById(ViewIds.drawer_list)).getAdapter() != null);
        groupMenuButton(feed, 5).performClick();
        Intent polls = Shadows.shadowOf(groups).getNextStartedActivity();
        assertEquals(PollActivity.class.getName(), polls.getComponent().getClassName());
        assertEquals("G2", polls.getStringExtra("tttalk_fragment_group_id"));
        openAndGoBack(page, PollActivity.class, polls, a -> shownText(a.getWindow().getDecorView()).contains("Team dinner"));

        // back from the chat and the polls, the members button still opens the members
        groupMenuButton(feed, 4).performClick();
        MemberListFragment members = fragment(groups, MemberListFragment.class);
        ListView rows = (ListView) members.getView().findViewById(ViewIds.list_member);
        await("the members", () -> holdsTextInList(rows, "Lee Junho") && holdsTextInList(rows, "Kim Minji"));
        // The owner label must be inside Kim Minji's own row, not just somewhere in the list;
        // rowNamed gives null for a row not laid out, which holdsText reads as false.
        assertTrue(holdsText(rowNamed(rows, "Kim Minji"), groups.getString(StringResourceIds.member_owner)));
        // Back leaves the member list, so the feed's menu buttons can be found again.
        groups.onBackPressed();
        ShadowLooper.idleMainLooper();
        groupMenuButton(feed, 3).performClick();
        // Only waits for the calendar fragment to be shown; fragment fails through await if it
        // never appears.
        fragment(groups, CalendarFragment.class);
    }

    /** Opens the screen the group page started and, once it has loaded, goes back to the page, as the system does. */
    private static void openAndGoBack(ActivityController<GroupActivity> page, Class<? extends Activity> type, Intent intent,
            Predicate<Activity> loaded) throws InterruptedException {
        // Follows the system's order: the page pauses, the new screen is created and resumed, then
        // the page stops. After back, the screen pauses before the page restarts and resumes, and
        // the screen is closed last.
        page.pause();
        ActivityController<? extends Activity> screen = track(Robolectric.buildActivity(type, intent).setup());
        page.stop();
        // The predicate gets the started screen; polling through await lets its loads and delayed
        // posts finish.
        await("the " + type.getSimpleName() + " loaded", () -> loaded.test(screen.get()));
        screen.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back must finish the screen before the page is resumed as if it had come back.
        assertTrue(screen.get().isFinishing());
        screen.pause();
        page.restart().resume();
        close(screen.get());
    }

    /** The position of the group's row or cell, or -1. */
    private static int groupRow(AbsListView list, String grpId) {
        // Reads adapter items, not child views, so it finds rows that are not laid out; items that
        // are not Group are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Group && grpId.equals(((Group) item).groupId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches only laid-out children, so a row beyond the 6000-pixel layout gives null; the first
     * match wins.
     */
    private static View rowNamed(ListView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the member picker from a fresh maker, searches on the server, and checks that the list
     * shows only the server's answer and that a picked result lands in the maker's member list.
     */
    @Test
    public void memberPickerFindsUsersOnTheServer() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        tapMenuRow(sideMenu(main.get()), row -> row.getClass().getSimpleName().equals("BundleChatt") && type(row) == 4);
        GroupActivity groups = startedGroupActivity(main.get()).get();
        groups.findViewById(ViewIds.btn_tab_add_group).performClick();
        GroupMakeFragment maker = fragment(groups, GroupMakeFragment.class);
        maker.getView().findViewById(ViewIds.btn_group_menu_05).performClick();
        MemberPickerFragment picker = fragment(groups, MemberPickerFragment.class);
        ListView users = (ListView) picker.getView().findViewById(ViewIds.list_member);
        String search = groups.getString(StringResourceIds.action_search);
        // The search row is the list entry that shows the search action's text; it is waited for
        // before anything is typed.
        await("the search row", () -> holdsTextInList(users, search));

        // the search box's text goes to the server, whose answer replaces the list
        ((EditText) picker.getView().findViewById(ViewIds.edit_text_search)).setText("design");
        // Lets the text change settle before the search row is clicked.
        ShadowLooper.idleMainLooper();
        layout(users);
        // Clicking the search row sends the typed text; clickText reaches it through the list's
        // children.
        clickText(users, search);
        // Both halves are needed: the answer has arrived only when the searched user shows and Lee
        // Junho, from the first list, is gone.
        await("the server's answer", () -> holdsTextInList(users, "Choi Dohyun") && !holdsTextInList(users, "Lee Junho"));
        assertFalse(holdsTextInList(users, "Jung Hana"));
        tapRow(users, "Choi Dohyun");
        picker.getView().findViewById(ViewIds.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView members = (RecyclerView) maker.getView().findViewById(ViewIds.recycler_view);
        // recyclerRow waits until the maker's recycler shows a row with that name.
        assertNotNull(recyclerRow(members, "Choi Dohyun"));
    }

    /** Clicks the shown text view with that text inside the view. */
    private static void clickText(View view, String text) {
        // Only a visible text view with exactly that text is clicked; contentEquals compares
        // against the CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            view.performClick();
            return;
        }
        // Descends into the first child that holds the text; holdsText skips hidden subtrees, so
        // the descent follows visible views and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    clickText(((ViewGroup) view).getChildAt(i), text);
                    return;
                }
            }
        }
        // Reached when nothing visible carries the text, and also when the view itself is a hidden
        // text view.
        throw new AssertionError("no text " + text);
    }

    /**
     * Drops Park Seoyeon from G2 through the group editor in its settings, then checks that she
     * leaves the editor's list while Lee Junho stays, and that her own sync no longer lists G2.
     */
    @Test
    public void droppedMemberLeavesTheListAndLosesTheGroup() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = sideMenu(main.get());
        // groupSettings goes from the menu row to the group page to its settings button and
        // returns the SettingsActivity built from the queued intent.
        SettingsActivity settings = groupSettings(main.get(), menu, "G2");
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        // Builds a fresh view for position 0 from the adapter and clicks it; the click opens the
        // group editor without any laid-out row.
        rows.getAdapter().getView(0, null, rows).performClick();
        ShadowLooper.idleMainLooper();

        GroupMakeFragment editor = fragment(settings, GroupMakeFragment.class);
        RecyclerView members = (RecyclerView) editor.getView().findViewById(ViewIds.recycler_view);
        View row = recyclerRow(members, "Park Seoyeon");
        // The member's state button must read as the drop action before it is clicked.
        View drop = row.findViewById(ViewIds.btn_state);
        assertEquals(settings.getString(StringResourceIds.action_member_drop), ((TextView) drop).getText().toString());
        drop.performClick();
        ShadowLooper.idleMainLooper();
        // The drop is confirmed in a dialog; dialog_button1 is the button pressed to agree in this
        // and the other confirm dialogs here.
        assertEquals(settings.getString(StringResourceIds.member_drop_group_member), NoticeTest.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();

        // rowIn gives null once no laid-out row holds the name, which ends the wait.
        await("the dropped member off the list", () -> rowIn(members, "Park Seoyeon") == null);
        assertNotNull(rowIn(members, "Lee Junho"));

        String[] seoyeon = MembersTest.httpLogin("seoyeon.park", "park1234", "t-3");
        // 103 is Park Seoyeon's id in these tests; no group in her full sync may be G2.
        JSONArray groups = gunzipJson(call("GET", "/rest/cache/app/103/19700101000000", null, seoyeon)).getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            assertNotEquals("G2", groups.getJSONObject(i).getString("grpId"));
        }
    }

    /**
     * As owner, removes Lee Junho's leader role and gives it back, checking the label, the dialog
     * and the leaderType the server reports each time, then renames the group with a new photo.
     */
    @Test
    public void ownerTogglesALeaderAndRenamesTheGroup() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = sideMenu(main.get());
        SettingsActivity settings = groupSettings(main.get(), menu, "G2");
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        // The view for adapter position 0 is kept, because the rename is later checked in this
        // same view object.
        View header = rows.getAdapter().getView(0, null, rows);
        header.performClick();
        ShadowLooper.idleMainLooper();
        GroupMakeFragment editor = fragment(settings, GroupMakeFragment.class);
        RecyclerView members = (RecyclerView) editor.getView().findViewById(ViewIds.recycler_view);

        // Lee Junho is a leader: the owner takes the role away, then gives it back
        String leader = settings.getString(StringResourceIds.member_leader);
        View row = recyclerRow(members, "Lee Junho");
        assertTrue(holdsText(row, leader));
        // The button sits in his row and reads as the remove action while he is a leader.
        TextView leaderButton = (TextView) row.findViewById(ViewIds.btn_leader);
        assertEquals(settings.getString(StringResourceIds.action_leader_delete), leaderButton.getText().toString());
        leaderButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(StringResourceIds.member_leader_delete_group_member), NoticeTest.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the leader label gone", () -> !holdsText(rowIn(members, "Lee Junho"), leader));
        // After removal the server reports leaderType 0 for user 102 in G2; after the role is
        // given back it reports 2.
        assertEquals(0, leaderType("G2", "102"));

        // Read from the current row, which rowIn finds after a fresh layout, rather than from the
        // button used before.
        leaderButton = (TextView) rowIn(members, "Lee Junho").findViewById(ViewIds.btn_leader);
        assertEquals(settings.getString(StringResourceIds.action_leader_add), leaderButton.getText().toString());
        leaderButton.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the leader label back", () -> holdsText(rowIn(members, "Lee Junho"), leader));
        assertEquals(2, leaderType("G2", "102"));

        // a new name and photo go to the server and back to the settings header and the side menu
        editor.getView().findViewById(ViewIds.btn_group_menu_04).performClick();
        // The photo button starts the gallery from the settings screen, so cropPicture works on
        // that activity.
        cropPicture(settings);
        EditText name = (EditText) editor.getView().findViewById(ViewIds.edit_group_name_input);
        name.setText("Platform team");
        View edit = editor.getView().findViewById(ViewIds.btn_group_make);
        // Unlike when making a group, the button is checked enabled without waiting.
        assertTrue(edit.isEnabled());
        edit.performClick();
        await("the editor closed", () -> !editor.isAdded());
        // The header view built before the edit must now show the new name.
        assertTrue(holdsText(header, "Platform team"));
        await("the new name in the side menu", () -> menuRowNamed(menu, "Platform team"));
        // The app's own session: its user id and access key from DeviceInfo and an empty device
        // id, so the server is asked as the logged-in app user.
        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        JSONObject info = json(call("GET", "/rest/group/info/G2", null, app));
        assertEquals("Platform team", info.getString("grpName"));
        // A thumbUrl under /file/ shows the new photo's path; on failure the whole reply is
        // printed.
        assertTrue(info.toString(), info.getString("thumbUrl").startsWith("/file/"));
    }

    /**
     * Turns off G2's new-posts alarm on its settings screen and checks, from a fresh login's
     * reply, that only G2's feed alarm is off while every comment alarm stays on.
     */
    @Test
    public void groupAlarmChoiceIsSentToTheServer() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        SettingsActivity settings = groupSettings(main.get(), sideMenu(main.get()), "G2");
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        // the "new posts" alarm of this group goes off, and leaving the screen sends it
        tapRow(rows, settings.getString(StringResourceIds.settings_notification_center_feed));
        // Leaving the screen is what sends the choice; the back press runs inside awaitTasksOf,
        // labelled with the request's answer.
        awaitTasksOf("the request answered", settings::onBackPressed);
        await("the settings closed", settings::isFinishing);
        // loginReply logs in with force from another device and logs out again; its option block
        // holds one alarm entry per group.
        JSONObject login = loginReply("minji.kim", "kim1234");
        JSONArray alarms = login.getJSONObject("option").getJSONArray("groupOptions");
        for (int i = 0; i < alarms.length(); i++) {
            JSONObject alarm = alarms.getJSONObject(i);
            // G2 must have feedAlarmYn 0 and every other group 1; each failure message is the
            // alarm entry itself.
            assertEquals(alarm.toString(), alarm.getString("grpId").equals("G2") ? 0 : 1, alarm.getInt("feedAlarmYn"));
            assertEquals(1, alarm.getInt("cmntAlarmYn"));
        }
    }

    /**
     * Makes a group over HTTP with Lee Junho as an accepted member, has him leave it in the app,
     * and checks that the screen closes, the side menu drops it and the server answers his info
     * request with 403.
     */
    @Test
    public void memberLeavesAGroupFromItsSettings() throws Exception {
        // groupOverHttp logs its owner and member sessions out before the app logs in as Lee
        // Junho.
        String left = groupOverHttp("Book club", "junho.lee", "lee1234", "102");
        ActivityController<TTTalkMainActivity> junho = track(login("junho.lee", "lee1234"));
        ListView menu = sideMenu(junho.get());
        SettingsActivity settings = groupSettings(junho.get(), menu, left);
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        // For a member the settings footer button reads as leave; for the owner in the next test
        // the same button reads as closing the group.
        Button leave = (Button) rows.findViewById(ViewIds.footer_button);
        assertEquals(settings.getString(StringResourceIds.action_leave), leave.getText().toString());
        leave.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(StringResourceIds.member_leave_group_member), NoticeTest.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the settings closed", settings::isFinishing);
        await("the group off the side menu", () -> !menuRowNamed(menu, "Book club"));
        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        // The app session, now Lee Junho's, may no longer read the group's info.
        assertEquals(403, call("GET", "/rest/group/info/" + left, null, app).getResponseCode());
    }

    /**
     * Kim Minji, as owner, closes a group whose member is Park Seoyeon; the group must then leave
     * her side menu and Park Seoyeon's sync.
     */
    @Test
    public void ownerClosesAGroupAndTheMemberLosesIt() throws Exception {
        String closed = groupOverHttp("Film club", "seoyeon.park", "park1234", "103");
        ActivityController<TTTalkMainActivity> minji = track(login("minji.kim", "kim1234"));
        ListView menu = sideMenu(minji.get());
        SettingsActivity settings = groupSettings(minji.get(), menu, closed);
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        Button drop = (Button) rows.findViewById(ViewIds.footer_button);
        assertEquals(settings.getString(StringResourceIds.action_group_drop), drop.getText().toString());
        drop.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(StringResourceIds.group_drop_group), NoticeTest.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the settings closed", settings::isFinishing);
        await("the group off the side menu", () -> !menuRowNamed(menu, "Film club"));

        // A fresh session under device t-6, apart from the member session groupOverHttp used and
        // logged out.
        String[] seoyeon = MembersTest.httpLogin("seoyeon.park", "park1234", "t-6");
        JSONArray groups = gunzipJson(call("GET", "/rest/cache/app/103/19700101000000", null, seoyeon)).getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            assertNotEquals(closed, groups.getJSONObject(i).getString("grpId"));
        }
    }

    /** The device's address book: e-mail rows of two contacts, one of them a colleague. */
    public static class AddressBook extends ContentProvider {
        /**
         * Reports the provider ready; it keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query the same way and ignores the uri, selection, arguments and order.
         * The projection becomes the column names, so the caller must ask for exactly four
         * columns; MatrixCursor rejects a row whose length differs from the column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {1, "Hana Partner", "hana@partner.example", null});
            rows.addRow(new Object[] {2, "Lee Junho", "junho.lee@mthink.test", null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update all throw, so any write to this address book fails at
            // once.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Registers AddressBook under the contacts authority, then on G2's invite screen checks that a
     * colleague's address is refused, that an outsider's address and an address-book contact
     * become recipients, and that the invitation is sent.
     */
    @Test
    public void outsiderIsInvitedByMailButAColleaguesAddressIsRefused() throws Exception {
        // Registered before login, so the invite screen's contact query reaches AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        SettingsActivity settings = groupSettings(main.get(), sideMenu(main.get()), "G2");
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        tapRow(rows, settings.getString(StringResourceIds.settings_notification_center_invite));
        GroupInviteOutsideFragment invite = fragment(settings, GroupInviteOutsideFragment.class);
        EditTextEmailRecipient to = (EditTextEmailRecipient) invite.getView().findViewById(ViewIds.edit_to_recipient);
        View send = invite.getView().findViewById(ViewIds.title_right_button);

        // a colleague's address is refused on the screen, an outsider's becomes a recipient
        to.getInputText().setText("junho.lee@mthink.test");
        // IME_ACTION_DONE commits the typed address as the keyboard's done key would.
        to.getInputText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(settings.getString(StringResourceIds.error_member_invite_outsider), ShadowToast.getTextOfLatestToast());
        // A refused address leaves getRecipients null, not an empty array, and sending stays
        // disabled.
        assertNull(to.getRecipients());
        assertFalse(send.isEnabled());
        to.getInputText().setText("partner@outside.example");
        to.getInputText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One accepted address makes one recipient and enables sending.
        assertEquals(1, to.getRecipients().length);
        assertTrue(send.isEnabled());
        // the address book lists only the contact who is not a colleague; a tap adds her
        ListView contacts = (ListView) invite.getView().findViewById(ViewIds.ui_list_view);
        // Hana Partner's row is tapped; Lee Junho's address-book row must not be in the list at
        // all.
        tapRow(contacts, "Hana Partner");
        assertFalse(holdsTextInList(contacts, "Lee Junho"));
        // The typed outsider plus the picked contact make two recipients.
        assertEquals(2, to.getRecipients().length);

        send.performClick();
        String done = settings.getString(StringResourceIds.member_invite_outsider_completed);
        // Sending is done once the completion dialog's message matches.
        await("the invitation sent", () -> done.equals(NoticeTest.dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        await("the invite screen closed", () -> !invite.isAdded());
    }

    /**
     * Makes a group that Lee Junho refuses, re-invites him from the editor, and checks that his
     * invitation list on the server holds the group again.
     */
    @Test
    public void refusedMemberIsInvitedAgain() throws Exception {
        // The fifth argument is the mbrStatus answer; 5 refuses.
        String grpId = groupOverHttp("Chess club", "junho.lee", "lee1234", "102", 5);
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        SettingsActivity settings = groupSettings(main.get(), sideMenu(main.get()), grpId);
        SettingsNotificationFragment groupSettings = fragment(settings, SettingsNotificationFragment.class);
        ListView rows = (ListView) groupSettings.getView().findViewById(ViewIds.list_view);
        rows.getAdapter().getView(0, null, rows).performClick();
        ShadowLooper.idleMainLooper();
        GroupMakeFragment editor = fragment(settings, GroupMakeFragment.class);
        RecyclerView members = (RecyclerView) editor.getView().findViewById(ViewIds.recycler_view);

        View row = recyclerRow(members, "Lee Junho");
        // A refused member's row shows the refused state, and its state button reads as invite.
        assertTrue(holdsText(row, settings.getString(StringResourceIds.state_refused)));
        TextView invite = (TextView) row.findViewById(ViewIds.btn_state);
        assertEquals(settings.getString(StringResourceIds.action_invite), invite.getText().toString());
        invite.performClick();
        String request = settings.getString(StringResourceIds.state_request);
        // After the click the row must show the request state instead.
        await("the invitation pending", () -> holdsText(rowIn(members, "Lee Junho"), request));

        String[] junho = MembersTest.httpLogin("junho.lee", "lee1234", "t-8");
        JSONArray invitations = json(call("GET", "/rest/group/leader?memberStatus=4", null, junho)).getJSONArray("list");
        boolean invited = false;
        for (int i = 0; i < invitations.length(); i++) {
            // |= keeps invited true once any entry matches, and the whole list is scanned.
            invited |= invitations.getJSONObject(i).getString("grpId").equals(grpId);
        }
        assertTrue("the invitation", invited);
    }

    /**
     * A group Kim Minji makes on another device with one member, who accepts on another device;
     * both then log out there, so the app can log in as either.
     */
    private static String groupOverHttp(String name, String account, String password, String userId) throws Exception {
        // Uses answer 1, accept.
        return groupOverHttp(name, account, password, userId, 1);
    }

    /** Like the above; the member answers the invitation with mbrStatus (1 accept, 5 refuse). */
    private static String groupOverHttp(String name, String account, String password, String userId, int answer) throws Exception {
        // The owner session uses device t-owner and the member session t-member, so neither is the
        // app's own login.
        String[] owner = MembersTest.httpLogin("minji.kim", "kim1234", "t-owner");
        // Creates the group as user 101 of customer 100, with one member and skin colour 4. Only
        // spaces in the name are form-encoded, as +, so names must hold only characters that need
        // no other encoding.
        String grpId = json(call("POST", "/rest/group", "userId=101&custId=100&grpName=" + name.replace(" ", "+")
                + "&memberIds=" + userId + "&skinColor=4", owner)).getString("grpId");
        String[] member = MembersTest.httpLogin(account, password, "t-member");
        // The member answers for their own user id; any status but 200 fails at once.
        assertEquals(200, call("PUT", "/rest/group/member/" + grpId + "/" + userId, "mbrStatus=" + answer, member).getResponseCode());
        // Both sessions are logged out, member first; 101 is the owner's id, the same as in the
        // create call.
        assertEquals(200, call("DELETE", "/rest/auth/" + userId, null, member).getResponseCode());
        assertEquals(200, call("DELETE", "/rest/auth/101", null, owner).getResponseCode());
        return grpId;
    }

    /** The whole reply of a forced login from another device, which then logs out. */
    private static JSONObject loginReply(String account, String password) throws Exception {
        // forceYn=1 asks for a forced login; the request carries no user id or key, only device
        // t-login.
        HttpURLConnection c = call("POST", "/rest/auth", "loginAccnt=" + account + "&passwd=" + password
                + "&devicePlatform=A&deviceModel=test&forceYn=1", new String[] {"", "", "t-login"});
        JSONObject reply = json(c);
        // The session to log out is built from the reply's userId and client.accessKey under the
        // same device id.
        String[] session = {reply.getString("userId"), reply.getJSONObject("client").getString("accessKey"), "t-login"};
        assertEquals(200, call("DELETE", "/rest/auth/" + session[0], null, session).getResponseCode());
        return reply;
    }

    /** A member's role as the server's group member sync tells it to the app user. */
    private static int leaderType(String grpId, String userId) throws Exception {
        // Asks as the app's session through the restasync group-member sync from the epoch, so all
        // members are listed; the reply is gzip JSON.
        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        JSONArray members = gunzipJson(call("GET", "/restasync/cache/app/groupmember/" + app[0] + "/" + grpId
                + "/19700101000000", null, app)).getJSONArray("groupMembers");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("userId").equals(userId)) {
                return members.getJSONObject(i).getInt("leaderType");
            }
        }
        // A member missing from the sync fails the test instead of yielding a default role.
        throw new AssertionError("no member " + userId);
    }

    /** From the side menu: the group's page, then its settings button. */
    private SettingsActivity groupSettings(Activity main, ListView menu, String grpId) throws Exception {
        // A menu row matches when its item's group has that groupId; groupId gives null for other
        // items, and grpId.equals(null) is false.
        tapMenuRow(menu, row -> grpId.equals(groupId(row)));
        GroupActivity page = startedGroupActivity(main).get();
        FeedListFragment feed = fragment(page, FeedListFragment.class);
        // Action tag 8 is the settings button; startedSettings then builds SettingsActivity from
        // the queued intent.
        groupMenuButton(feed, 8).performClick();
        return startedSettings(page);
    }

    /**
     * Reads the public fields group and groupId by reflection; an item without them gives null
     * instead of failing, so non-group rows simply do not match.
     */
    private static String groupId(Object bundle) {
        try {
            Object group = bundle.getClass().getField("group").get(bundle);
            return (String) group.getClass().getField("groupId").get(group);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * As Park Seoyeon, subscribes to a closed channel: a wrong code is refused and leaves
     * subscribeYn 0, the right code subscribes (1), and a further press unsubscribes without a
     * code (0).
     */
    @Test
    public void closedChannelIsSubscribedWithItsCodeAndUnsubscribed() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("seoyeon.park", "park1234"));
        ListView menu = sideMenu(main.get());
        // text reads each item's text field; tapMenuRow stops at the first item named Partner
        // briefings.
        tapMenuRow(menu, row -> "Partner briefings".equals(text(row)));
        // This row starts the channel screen with a plain start, read by getNextStartedActivity,
        // unlike the channel list below, which is started for a result.
        Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        ChannelActivity channel = track(Robolectric.buildActivity(ChannelActivity.class, next).setup()).get();
        ChannelDetailFragment detail = fragment(channel, ChannelDetailFragment.class);
        TextView button = (TextView) detail.getView().findViewById(ViewIds.btn_subscribe);
        TextView state = (TextView) detail.getView().findViewById(ViewIds.subscribe_text);
        assertEquals(channel.getString(StringResourceIds.action_subscribe), button.getText().toString());

        // a wrong code is refused by the server, the right one subscribes
        button.performClick();
        // The subscribe press opens the quick-login dialog; idling shows it before quickLogin
        // reads it.
        ShadowLooper.idleMainLooper();
        quickLogin("PARTNER-8");
        String refused = channel.getString(StringResourceIds.error_network_invalid_id_or_password);
        // The refusal arrives as a dialog with the invalid id or password message.
        await("the refusal", () -> refused.equals(NoticeTest.dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        // subscribeYn asks the server, not the screen, so the refusal is checked where it is
        // stored.
        assertEquals(0, subscribeYn("C2"));

        button.performClick();
        ShadowLooper.idleMainLooper();
        quickLogin("PARTNER-7");
        String unsubscribe = channel.getString(StringResourceIds.action_unsubscribe);
        // Subscribed once the button reads as the unsubscribe action; the state text must then say
        // subscribed.
        await("the subscription", () -> unsubscribe.contentEquals(button.getText()));
        assertEquals(channel.getString(StringResourceIds.channel_subscribed), state.getText().toString());
        assertEquals(1, subscribeYn("C2"));

        // The third press opens no dialog: it unsubscribes, and the button and state go back.
        button.performClick();
        String subscribe = channel.getString(StringResourceIds.action_subscribe);
        await("the unsubscription", () -> subscribe.contentEquals(button.getText()));
        assertEquals(channel.getString(StringResourceIds.channel_unsubscribed), state.getText().toString());
        assertEquals(0, subscribeYn("C2"));
    }

    /**
     * Opens the channel list for a result, moves the first channel below the second through the
     * list's drop listener, checks the order on screen and in TalkDataSet, then picks a channel
     * and checks the main screen shows its feed.
     */
    @Test
    public void channelListIsReorderedAndAChannelOpensInTheFeed() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        ListView menu = sideMenu(main.get());
        // Same side-menu row test as for the group list, with type 8.
        tapMenuRow(menu, row -> row.getClass().getSimpleName().equals("BundleChatt") && type(row) == 8);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), request.intent.getComponent().getClassName());
        ChannelActivity channels = track(Robolectric.buildActivity(ChannelActivity.class, request.intent).setup()).get();
        ChannelListFragment list = fragment(channels, ChannelListFragment.class);
        ListView shown = firstListIn(list.getView());
        await("the channels", () -> holdsTextInList(shown, "Company news") && holdsTextInList(shown, "Partner briefings"));
        // Before the move, C1 is first; on failure the item is printed.
        assertTrue(shown.getAdapter().getItem(0).toString(), "C1".equals(channelId(shown.getAdapter().getItem(0))));

        // edit, drag the first channel below the second, done: the order is kept
        View edit = list.getView().findViewById(ViewIds.title_right_button);
        edit.performClick();
        // The list's private dropListener is read by reflection and called directly, as a finished
        // drag would call it: onDrop(0, 1) moves the first row to the second place.
        DropListener drop = (DropListener) field(list, "dropListener");
        drop.onDrop(0, 1);
        // The second edit press ends editing; the new order must then lead with C2 in both the
        // adapter and the data set's visible channels.
        edit.performClick();
        assertEquals("C2", channelId(shown.getAdapter().getItem(0)));
        assertEquals("C2", TalkDataSet.getInstance().getVisibleChannels().get(0).channelId);

        // a tap picks the channel: the feed tab shows its posts
        tapRow(shown, "Company news");
        // Tapping a channel finishes the channel screen with a result.
        assertTrue(channels.isFinishing());
        // The result is forwarded with the original request intent, so the main screen can match
        // it to its request.
        Shadows.shadowOf(main.get()).receiveResult(request.intent, Shadows.shadowOf(channels).getResultCode(),
                Shadows.shadowOf(channels).getResultIntent());
        TextView title = (TextView) main.get().findViewById(ViewIds.title_title_text);
        await("the channel's feed", () -> "Company news".contentEquals(title.getText())
                && holdsText(main.get().getWindow().getDecorView(), "The office moves to the 5th floor next Monday."));
    }

    /**
     * The usual case: the first visible ListView.
     */
    private static ListView firstListIn(View view) {
        return firstListIn(view, ListView.class);
    }

    /** The first shown view of that kind inside the view. */
    private static <T extends View> T firstListIn(View view, Class<T> kind) {
        if (kind.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstListIn(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Casts without a check; an adapter item of another type throws ClassCastException.
     */
    private static String channelId(Object channel) {
        return ((TTTalkContent.Channel) channel).channelId;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException; setAccessible lets a private field be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Types the code into the closed channel's quick-login dialog and sends it. */
    private static void quickLogin(String code) {
        // The latest dialog must be showing, or the test fails before anything is typed.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(ViewIds.edit_user_id)).setText(code);
        dialog.findViewById(ViewIds.btn_login).performClick();
        // Runs the login press's posted work; the caller waits for the server's answer.
        ShadowLooper.idleMainLooper();
    }

    /** The app user's subscription to the channel as the server's full sync reports it (the app's own session). */
    private static int subscribeYn(String chnlId) throws Exception {
        // Reads the app session's full gzip sync from the epoch and looks up that channel's
        // subscribeYn; a channel missing from the sync fails the test.
        String[] app = {DeviceInfo.getUserId(), DeviceInfo.getNetAccessKey(), ""};
        JSONArray channels = gunzipJson(call("GET", "/rest/cache/app/" + app[0] + "/19700101000000", null, app)).getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("chnlId").equals(chnlId)) {
                return channels.getJSONObject(i).getInt("subscribeYn");
            }
        }
        throw new AssertionError("no channel " + chnlId);
    }

    // ---- screens --------------------------------------------------------------------------------

    /** Like waitUntil, with the main looper's clock moving on, so delayed posts run too. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each poll first moves the main looper on by 20 milliseconds, so delayed posts come due
        // while the condition is waited on; the label names what was awaited in waitUntil's
        // failure.
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * Lays a view out at exactly 1080 by 6000 pixels; the tall height lets lists create row views
     * for many rows at once, and lists never laid out have no row views to search.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** The fragment of that class the activity shows, once its view exists. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // Collected anew on every poll, so a fragment removed in between is not returned.
        List<T> found = new ArrayList<>();
        await("the " + type.getSimpleName(), () -> {
            found.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found.add(type.cast(f));
                }
            }
            return !found.isEmpty();
        });
        // When several added fragments match, the last one in the manager's list is returned.
        return found.get(found.size() - 1);
    }

    private static ListView sideMenu(FragmentActivity main) throws InterruptedException {
        SlidingMenuFragment menu = fragment(main, SlidingMenuFragment.class);
        ListView list = (ListView) menu.getView().findViewById(ViewIds.menu_list);
        // More than five rows is the sign the menu is ready; a menu with five rows or fewer would
        // time out here.
        await("the side menu rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
        return list;
    }

    private static int type(Object bundle) {
        try {
            // Reads a public int field named type; a missing field fails the test. The row tests
            // check the class name first, so && stops before this runs on other items.
            return bundle.getClass().getField("type").getInt(bundle);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object bundle) {
        try {
            // Reads a public text field; menuRowNamed calls this on every non-null item, so every
            // menu item must have one.
            return (String) bundle.getClass().getField("text").get(bundle);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A single-method interface, so the row tests can be lambdas.
     */
    interface RowTest {
        boolean matches(Object row);
    }

    /** Taps the first side-menu row whose item passes the test, as the list's item click does. */
    private static void tapMenuRow(ListView menu, RowTest test) throws InterruptedException {
        // Items are tested from the adapter, so rows off screen can match; null items are skipped.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item != null && test.matches(item)) {
                // setSelection scrolls the row into place, and layout before and after makes its
                // child view exist. The child index is position minus first visible position:
                // position 12 with first visible 10 clicks child 2.
                layout(menu);
                menu.setSelection(i);
                layout(menu);
                View row = menu.getChildAt(i - menu.getFirstVisiblePosition());
                menu.performItemClick(row, i, menu.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no item passed the test.
        throw new AssertionError("no such side-menu row");
    }

    private static boolean menuRowNamed(ListView menu, String name) {
        // Compares against each item's text field only and returns false when nothing matches, so
        // awaits can wait both for a name and for its absence.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item != null && name.equals(text(item))) {
                return true;
            }
        }
        return false;
    }

    /** The group page's menu button that carries that action tag (1 chat, 3 calendar, 4 members, 5 polls, 8 settings). */
    private static View groupMenuButton(FeedListFragment feed, int action) throws InterruptedException {
        // Searches five menu button slots; tags are compared as Integer, so a tag of another type
        // never matches, and when several buttons carry the tag the last slot wins.
        int[] ids = {ViewIds.btn_group_menu_01, ViewIds.btn_group_menu_02, ViewIds.btn_group_menu_03,
                ViewIds.btn_group_menu_04, ViewIds.btn_group_menu_05};
        View[] button = new View[1];
        // Polled, so the tag may be set after the feed's view exists.
        await("the group menu button " + action, () -> {
            for (int id : ids) {
                View b = feed.getView().findViewById(id);
                if (b != null && Integer.valueOf(action).equals(b.getTag())) {
                    button[0] = b;
                }
            }
            return button[0] != null;
        });
        return button[0];
    }

    /** The recycler row that shows that text, once there is one. */
    private static View recyclerRow(RecyclerView list, String text) throws InterruptedException {
        // The row is found twice, once in the wait and once for the return, and each lookup lays
        // the recycler out again.
        await("the row of " + text, () -> rowIn(list, text) != null);
        return rowIn(list, text);
    }

    private static View rowIn(RecyclerView list, String text) {
        // Lays out first so the recycler binds its rows; null when no laid-out row holds the text,
        // which holdsText also reads as holding nothing, as the awaits on rowIn rely on.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private SettingsActivity startedSettings(Activity from) throws InterruptedException {
        // A one-slot array, since a lambda can only write through an effectively final reference.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the next queued intent off the queue, so each started
        // screen is read once; the poll repeats until one is queued.
        await("the settings screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        // The queued screen must be SettingsActivity; an earlier unread start of another screen
        // would fail here.
        assertEquals(SettingsActivity.class.getName(), next[0].getComponent().getClassName());
        // Built from the queued intent and set up through resume, then the looper is idled so its
        // fragments appear.
        SettingsActivity settings = track(Robolectric.buildActivity(SettingsActivity.class, next[0]).setup()).get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Same as startedSettings, for GroupActivity, but returns the controller so callers can drive
     * its lifecycle.
     */
    private ActivityController<GroupActivity> startedGroupActivity(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await("the group screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(GroupActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<GroupActivity> groups = track(Robolectric.buildActivity(GroupActivity.class, next[0]).setup());
        ShadowLooper.idleMainLooper();
        return groups;
    }

    /** Taps the list row that shows that user name, once the list has it. */
    static void tapRow(ListView list, String name) throws InterruptedException {
        // The last laid-out child with the name is kept; each poll resets it, so a row from an
        // older layout is not clicked.
        View[] row = new View[1];
        await("the row of " + name, () -> {
            layout(list);
            row[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holdsText(list.getChildAt(i), name)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // Turns the child back into its adapter position, so the click reports the right item and
        // id.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches only laid-out children, after a fresh layout.
     */
    private static boolean holdsTextInList(ListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holdsText(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** True when the view or one of its shown descendants is a text view with that text. */
    static boolean holdsText(View view, String text) {
        // Null, invisible or gone views hold nothing, and their subtrees are not searched.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals lets styled CharSequence text match the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- the server over HTTP, as another device ---------------------------------------------------

    /** A call of the stand-in's API with that session's headers ({userId, accessKey, deviceId}; none for null). */
    static HttpURLConnection call(String method, String path, String form, String[] session) throws IOException {
        // Connects to the local server on the base class's port; the path is appended as given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setRequestMethod(method);
        // A null session sends no User-Id, Access-Key or Device-Id headers; an empty string still
        // sends an empty header.
        if (session != null) {
            c.setRequestProperty("Device-Id", session[2]);
            c.setRequestProperty("Access-Key", session[1]);
            c.setRequestProperty("User-Id", session[0]);
        }
        // A form makes the connection write a UTF-8 url-encoded body; the body is the form exactly
        // as given, with no further encoding.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Returned unread; the exchange completes when the caller asks for the response code or
        // body.
        return c;
    }

    static JSONObject json(HttpURLConnection c) throws Exception {
        // Any status but 200 fails before the body is read.
        assertEquals(200, c.getResponseCode());
        // The plain body is read whole and parsed as UTF-8 JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static JSONObject gunzipJson(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        // The sync replies are gzip-compressed, so the body is inflated before it is parsed.
        return new JSONObject(new String(new GZIPInputStream(c.getInputStream()).readAllBytes(), StandardCharsets.UTF_8));
    }
}
