/*
 * Drives the poll screens under Robolectric, signed in through the app, while a second session on
 * the same accounts calls the server's REST paths over plain HTTP to create polls, vote, stop them
 * and log out. The list, detail and compose activities are reached through NoticeTest's side-menu
 * and activity helpers. Rows are found by reading each RecyclerView holder's "poll" field, so
 * lookups go by poll id or title and not by position. Each HTTP session is deleted through
 * /rest/auth once its calls are done. Waits come in two kinds: waitUntil from the base class, and
 * waitLong here, which also advances the main looper's clock.
 */
package com.lorsatix.mthink;

import static com.lorsatix.mthink.NoticeTest.clickPopupItem;
import static com.lorsatix.mthink.NoticeTest.dialogMessage;
import static com.lorsatix.mthink.NoticeTest.field;
import static com.lorsatix.mthink.NoticeTest.holders;
import static com.lorsatix.mthink.NoticeTest.menuRow;
import static com.lorsatix.mthink.NoticeTest.openNext;
import static com.lorsatix.mthink.NoticeTest.sideMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsatix.mthink.activity.BundleUserGroup;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.PollActivity;
import com.lorsatix.mthink.activity.PollComposeActivity;
import com.lorsatix.mthink.activity.PollDetailActivity;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.ItemPollComposeObjective;
import com.lorsatix.mthink.ui.view.ItemPollComposeOptChoice;
import com.lorsatix.mthink.ui.view.ItemPollComposeSubjective;
import com.lorsatix.mthink.ui.view.ItemPollObjective;
import com.lorsatix.mthink.ui.view.ItemPollOptChoice;
import com.lorsatix.mthink.ui.view.ItemPollSubjective;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Polls (jobs 26-28): the list with its not-joined count, composing with a preview, voting and the
 * results, the subjective answers, the creator's stop and delete, and a refused vote.
 */
public class PollTest extends AppTestBase {

    @Test
    public void composedPollTakesVotesAndTheResultsShowTheCounts() throws Exception {
        Activity main = login("minji.kim", "kim1234").get();
        // The "1" is the not-joined count the side-menu poll row must show before the list opens;
        // passing null elsewhere skips that check.
        Activity polls = openPollList(main, "1");
        RecyclerView list = polls.findViewById(ViewIds.recycler_view);
        // Waiting for the seeded poll P1 confirms the list has loaded before composing starts.
        waitUntil("the seeded poll", () -> pollIds(list).contains("P1"));

        polls.findViewById(ViewIds.write_poll_button).performClick();
        Activity compose = openNext(polls, PollComposeActivity.class);
        EditTextRecipient to = compose.findViewById(ViewIds.poll_header_edit_to_recipient);
        // Typing a name starts the recipient search; the wait below needs the result list both
        // visible and holding exactly one match.
        to.getInputText().setText("Park");
        ListView found = compose.findViewById(ViewIds.poll_header_list_search);
        waitLong("the recipient found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The single match resolves to user id "103", the same id the HTTP-created polls in the
        // other tests are shared with.
        assertEquals("103", to.getRecipients()[0].recipientId);
        ((EditText) compose.findViewById(ViewIds.poll_header_edt_title)).setText("Team lunch");
        ((EditText) compose.findViewById(ViewIds.poll_header_edt_discription)).setText("Where do we eat?");

        // Each added question is appended to this container, so child 0 is the choice question and
        // child 1 the free-text one added after it.
        ViewGroup questions = compose.findViewById(ViewIds.layout_content);
        compose.findViewById(ViewIds.layout_add_question).performClick();
        clickPopupItem(compose, StringResourceIds.poll_compose_type_objective);
        ItemPollComposeObjective choice = (ItemPollComposeObjective) questions.getChildAt(0);
        choice.sectionText.setText("Noodles or rice?");
        // The add-footer click comes before the option texts are set, so that option rows 0 and 1
        // exist to be filled.
        choice.addFooter.performClick();
        ((ItemPollComposeOptChoice) choice.optChoiceLayout.getChildAt(0)).contentEdit.setText("Noodles");
        ((ItemPollComposeOptChoice) choice.optChoiceLayout.getChildAt(1)).contentEdit.setText("Rice");
        compose.findViewById(ViewIds.layout_add_question).performClick();
        clickPopupItem(compose, StringResourceIds.poll_compose_type_subjective);
        ((ItemPollComposeSubjective) questions.getChildAt(1)).sectionEdit.setText("Anything else?");

        // preview, then send from the preview
        compose.findViewById(ViewIds.title_right_button).performClick();
        // Preview is opened from the title-bar popup; its submit button only exists once the
        // preview is on screen, hence the null check in the wait.
        clickPopupItem(compose, StringResourceIds.action_poll_preview);
        waitUntil("the preview", () -> compose.findViewById(ViewIds.btn_poll_submit) != null);
        compose.findViewById(ViewIds.btn_poll_submit).performClick();
        // The compose activity finishing is the sign that the send went through.
        waitUntil("the poll sent", compose::isFinishing);
        waitUntil("the new poll listed", () -> pollTitles(list).contains("Team lunch"));
        // The new poll's id is read from the refreshed list because the HTTP vote below must name
        // it.
        String pollId = pollWithTitle(list, "Team lunch").pollId;

        // Park Seoyeon votes from her own device: Rice, with a remark
        String[] seoyeon = loginOverHttp("seoyeon.park", "park1234");
        // Vote body for the other account: item 1 answers option number 2 ("Rice", the second
        // option row filled above), and item 2 carries free text.
        JsonObject vote = new JsonObject();
        vote.addProperty("pollId", pollId);
        vote.addProperty("userId", seoyeon[0]);
        vote.add("items", JsonParser.parseString(
                "[{\"pollItemNo\":1,\"pollAnswer\":\"2\"},{\"pollItemNo\":2,\"pollAnswer\":\"No onions\"}]"));
        call("POST", "/rest/poll/join", seoyeon, vote);
        // The HTTP session is deleted once its vote is in.
        call("DELETE", "/rest/auth/" + seoyeon[0], seoyeon, null);

        // the creator votes in the app: Rice, with another remark
        rowOf(list, pollId).performClick();
        Activity detail = openNext(polls, PollDetailActivity.class);
        ViewGroup items = detail.findViewById(ViewIds.layout_content);
        // Both questions must be built before their views can be cast and used.
        waitLong("the questions", () -> items.getChildCount() == 2);
        ItemPollObjective objective = (ItemPollObjective) items.getChildAt(0);
        ((ItemPollOptChoice) objective.optChoiceLayout.getChildAt(1)).voteCheckBox.performClick();
        ((ItemPollSubjective) items.getChildAt(1)).contentInput.setText("Spicy please");
        detail.findViewById(ViewIds.btn_poll_submit).performClick();

        // the results: Noodles 0 (0 %), Rice 2 (100 %)
        waitLong("the results", () -> items.getChildCount() == 2 && items.getChildAt(0) != objective);
        ViewGroup results = ((ItemPollObjective) items.getChildAt(0)).optChoiceLayout;
        // The format takes (count, percent): 0 of 2 votes gives 0 and 0; 2 of 2 votes gives 2 and
        // 100.
        assertEquals(detail.getString(StringResourceIds.poll_format_result_count, 0, 0), resultOf(results, 0));
        assertEquals(detail.getString(StringResourceIds.poll_format_result_count, 2, 100), resultOf(results, 1));

        // every subjective answer
        items.getChildAt(1).findViewById(ViewIds.more_text).performClick();
        waitLong("the answers", () -> answersShown(detail).size() == 2);
        // Answers are expected in this order, the HTTP vote's remark first.
        assertEquals(Arrays.asList("No onions", "Spicy please"), answersShown(detail));
    }

    @Test
    public void voteOnAFinishedPollIsRefusedWithItsMessage() throws Exception {
        // Kim Minji asks Park Seoyeon from her own device
        String[] minji = loginOverHttp("minji.kim", "kim1234");
        // Starting one minute in the past makes the poll already running (it ends an hour after
        // start); "P" shares it with the single user "103".
        String pollId = createPoll(minji, "Quick check", System.currentTimeMillis() - 60000L, "P", "103")
                .get("pollId").getAsString();

        Activity main = login("seoyeon.park", "park1234").get();
        // null skips the not-joined badge check.
        Activity polls = openPollList(main, null);
        RecyclerView list = polls.findViewById(ViewIds.recycler_view);
        waitUntil("the poll listed", () -> pollIds(list).contains(pollId));
        rowOf(list, pollId).performClick();
        Activity detail = openNext(polls, PollDetailActivity.class);
        ViewGroup items = detail.findViewById(ViewIds.layout_content);
        // The detail is fully loaded before the poll is stopped, so the app's copy still looks
        // open and only the server can refuse the vote.
        waitLong("the question", () -> items.getChildCount() == 1);

        // meanwhile its creator stops it
        call("DELETE", "/rest/poll/" + pollId + "/" + minji[0] + "/S", minji, null);
        call("DELETE", "/rest/auth/" + minji[0], minji, null);

        ItemPollObjective objective = (ItemPollObjective) items.getChildAt(0);
        ((ItemPollOptChoice) objective.optChoiceLayout.getChildAt(0)).voteCheckBox.performClick();
        detail.findViewById(ViewIds.btn_poll_submit).performClick();
        String finished = detail.getString(StringResourceIds.error_poll_finished_error);
        // dialogMessage reads the alert now showing; the wait ends when it carries the
        // finished-poll error.
        waitLong("the refusal", () -> finished.equals(dialogMessage()));

        // the finished tab lists it as stopped
        polls.findViewById(ViewIds.poll_category_end).performClick();
        // The finished tab must list exactly this one poll.
        waitUntil("the finished polls", () -> pollIds(list).equals(Arrays.asList(pollId)));
        // For a stopped poll the row's date-time slot shows the stopped label in place of its
        // dates.
        assertEquals(polls.getString(StringResourceIds.poll_stopped),
                ((TextView) rowOf(list, pollId).findViewById(ViewIds.poll_item_atetime)).getText().toString());
    }

    @Test
    public void creatorDeletesAPollNotStartedAndStopsARunningOne() throws Exception {
        // a poll of Lee Junho's that starts tomorrow, made from his other device
        String[] junho = loginOverHttp("junho.lee", "lee1234");
        // 86400000 ms is 24 hours, so this poll has not started yet; this is the case where delete
        // is offered.
        String laterId = createPoll(junho, "Next month", System.currentTimeMillis() + 86400000L, "P", "101")
                .get("pollId").getAsString();
        call("DELETE", "/rest/auth/" + junho[0], junho, null);

        Activity main = login("junho.lee", "lee1234").get();
        Activity polls = openPollList(main, null);
        RecyclerView list = polls.findViewById(ViewIds.recycler_view);
        waitUntil("his polls", () -> pollIds(list).containsAll(Arrays.asList("P1", laterId)));

        // The not-started poll is deleted and the running seeded P1 is stopped, each through its
        // own title menu item.
        endFromDetail(polls, list, laterId, StringResourceIds.poll_menu_delete);
        endFromDetail(polls, list, "P1", StringResourceIds.poll_menu_stop);

        polls.findViewById(ViewIds.poll_category_end).performClick();
        waitUntil("the finished polls", () -> pollIds(list).contains("P1"));
        // A deleted poll must not reappear among the finished ones, while the stopped P1 does.
        assertFalse(pollIds(list).contains(laterId));
    }

    @Test
    public void groupPageListsOnlyTheGroupsPollsAndComposesForTheGroup() throws Exception {
        String[] junho = loginOverHttp("junho.lee", "lee1234");
        // "G" shares the poll with group G1 as a whole rather than with single users.
        String pollId = createPoll(junho, "All hands", System.currentTimeMillis() - 60000L, "G", "G1")
                .get("pollId").getAsString();
        call("DELETE", "/rest/auth/" + junho[0], junho, null);

        Activity main = login("minji.kim", "kim1234").get();
        ListView menu = sideMenu(main);
        // The side-menu row is picked by its group profile's id, so menu order does not matter.
        int row = menuRow(menu, item -> item instanceof BundleUserGroup && "G1".equals(((BundleUserGroup) item).profile.groupId));
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Activity group = openNext(main, GroupActivity.class);
        // The group page's buttons are set up after a load, so the wait polls until one carries
        // action 5.
        waitLong("the group's menu", () -> groupMenuButton(group, 5) != null);
        groupMenuButton(group, 5).performClick();
        Activity polls = openNext(group, PollActivity.class);
        RecyclerView list = polls.findViewById(ViewIds.recycler_view);
        // not P1 (group G2) nor the polls asked of single users
        waitUntil("the group's polls", () -> pollIds(list).equals(Arrays.asList(pollId)));

        polls.findViewById(ViewIds.write_poll_button).performClick();
        Activity compose = openNext(polls, PollComposeActivity.class);
        EditTextRecipient to = compose.findViewById(ViewIds.poll_header_edit_to_recipient);
        // Composing from a group page pre-fills that group as the only recipient.
        assertEquals(1, to.getRecipients().length);
        assertEquals("G1", to.getRecipients()[0].recipientId);
    }

    /** A detail that could not be loaded is loaded by the snackbar's retry once the server answers. */
    @Test
    public void detailThatFailedToLoadIsLoadedByTheRetry() throws Exception {
        String[] minji = loginOverHttp("minji.kim", "kim1234");
        String pollId = createPoll(minji, "Retry me", System.currentTimeMillis() - 60000L, "P", "103")
                .get("pollId").getAsString();
        call("DELETE", "/rest/auth/" + minji[0], minji, null);
        Activity polls = openPollList(login("seoyeon.park", "park1234").get(), null);
        RecyclerView list = polls.findViewById(ViewIds.recycler_view);
        waitUntil("the poll listed", () -> pollIds(list).contains(pollId));

        // The app reads its server port from this preferences file and key, so changing it
        // redirects the app's next requests.
        SharedPreferences settings = polls.getSharedPreferences("TTTalkSettingPreferences", 0);
        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket leaves nothing
        // listening there, so the detail load is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // commit writes synchronously, so the port is in place before the row is clicked.
        settings.edit().putInt("SERVER_HTTP_PORT", closedPort).commit();
        rowOf(list, pollId).performClick();
        Activity detail = openNext(polls, PollDetailActivity.class);
        SnackBar bar = detail.findViewById(ViewIds.error_snack_bar);
        waitLong("the retry offered", () -> bar.getVisibility() == View.VISIBLE);

        // The real server port is put back before retrying, so only the retry can load the detail.
        settings.edit().putInt("SERVER_HTTP_PORT", server.httpPort()).commit();
        // The snack bar's second child is taken to be its retry button.
        bar.getChildAt(1).performClick();
        ViewGroup items = detail.findViewById(ViewIds.layout_content);
        // Any question shown means the retried load succeeded.
        waitLong("the questions", () -> items.getChildCount() > 0);
    }

    /** A start day picked after the end is the start the form shows (the end moves after it). */
    @Test
    public void startDayPickedAfterTheEndIsShown() throws Exception {
        Activity polls = openPollList(login("minji.kim", "kim1234").get(), null);
        polls.findViewById(ViewIds.write_poll_button).performClick();
        Activity compose = openNext(polls, PollComposeActivity.class);
        TextView start = compose.findViewById(ViewIds.poll_header_date_start_text);
        // Clicking the start date opens a date-picker dialog, fetched next as the latest dialog
        // shown.
        start.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three days from now is the start picked; per the test's description, this lies after the
        // form's end date.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        datePicker(picker.getWindow().getDecorView())
                .updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's callback so the start text is updated before the check.
        ShadowLooper.idleMainLooper();
        // The start text must match the app's own date formatting of the picked day.
        assertEquals(TextFormatter.formatDate(compose, later.getTime()), start.getText().toString());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static DatePicker datePicker(View view) {
        // Depth-first search of the view tree for the first DatePicker; returns null when there is
        // none.
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        // The instanceof test in the loop condition means a non-group view ends the search at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the poll list from the side menu; checks the not-joined count on its row if given. */
    private static Activity openPollList(Activity main, String notJoined) throws InterruptedException {
        ListView menu = sideMenu(main);
        // The poll row is the menu item matched by these type and defaultColor values.
        int row = menuRow(menu, item -> item.type == 0 && item.defaultColor == 4);
        if (notJoined != null) {
            // The badge text is "" while hidden, so the wait also requires the badge to be shown.
            waitUntil("the not-joined count", () -> notJoined.equals(itemBadgeOf(menu, row)));
            // the count stands at the row's end and leaves its label room
            View shown = menu.getAdapter().getView(row, null, menu);
            // Measuring at exactly 1080 px wide with unbounded height, then laying out, gives the
            // row real child widths outside any window.
            shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            shown.layout(0, 0, 1080, shown.getMeasuredHeight());
            // A label width above zero shows the badge did not push the label out of the row.
            assertTrue(shown.findViewById(ViewIds.item_item_text).getWidth() > 0);
        }
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        // openNext returns the poll list activity started from main.
        return openNext(main, PollActivity.class);
    }

    /** Opens one's own poll, ends it through the title menu and sees it leave the ongoing list. */
    private static void endFromDetail(Activity polls, RecyclerView list, String pollId, int menuItem)
            throws InterruptedException {
        // The detail screen is reached by clicking the poll's row in the list.
        rowOf(list, pollId).performClick();
        Activity detail = openNext(polls, PollDetailActivity.class);
        ViewGroup items = detail.findViewById(ViewIds.layout_content);
        waitLong("the poll", () -> items.getChildCount() > 0);
        View more = detail.findViewById(ViewIds.title_right_button);
        // The title-bar menu button must be visible on the creator's own poll, since ending goes
        // through it.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        clickPopupItem(detail, menuItem);
        // The detail finishing shows the end was accepted; the list must then drop the poll.
        waitLong("the poll ended", detail::isFinishing);
        waitUntil("the poll gone from the list", () -> !pollIds(list).contains(pollId));
    }

    /** The group page's menu button that carries the given action (5 = polls). */
    private static View groupMenuButton(Activity group, int action) {
        // The five group menu buttons each carry their action as an Integer tag; the first match
        // is returned.
        int[] ids = {ViewIds.btn_group_menu_01, ViewIds.btn_group_menu_02, ViewIds.btn_group_menu_03,
                ViewIds.btn_group_menu_04, ViewIds.btn_group_menu_05};
        for (int id : ids) {
            View button = group.findViewById(id);
            // Comparing with Integer.equals on the tag handles buttons without a tag, and missing
            // buttons are skipped.
            if (button != null && Integer.valueOf(action).equals(button.getTag())) {
                return button;
            }
        }
        // null lets callers wait until the page has set up its buttons.
        return null;
    }

    private static String itemBadgeOf(ListView menu, int row) {
        View view = menu.getAdapter().getView(row, null, menu);
        TextView badge = view.findViewById(ViewIds.item_badge_text);
        // A hidden badge reads as "" rather than its stale text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static List<TTTalkContent.Poll> polls(RecyclerView list) {
        List<TTTalkContent.Poll> polls = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders(list)) {
            // The bound poll is read by reflection from the holder's "poll" field; holders where
            // it is null are skipped.
            Object poll = field(holder, "poll");
            if (poll != null) {
                polls.add((TTTalkContent.Poll) poll);
            }
        }
        return polls;
    }

    /**
     * Ids come out in the order the holders are returned, which the equals checks in the tests
     * rely on.
     */
    private static List<String> pollIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (TTTalkContent.Poll poll : polls(list)) {
            ids.add(poll.pollId);
        }
        return ids;
    }

    private static List<String> pollTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (TTTalkContent.Poll poll : polls(list)) {
            titles.add(poll.pollTitle);
        }
        return titles;
    }

    /**
     * Returns the first poll with this exact title and fails the test if none is bound.
     */
    private static TTTalkContent.Poll pollWithTitle(RecyclerView list, String title) {
        for (TTTalkContent.Poll poll : polls(list)) {
            if (title.equals(poll.pollTitle)) {
                return poll;
            }
        }
        throw new AssertionError("no poll " + title);
    }

    /**
     * Returns the row view bound to this poll id so it can be clicked; fails the test when there
     * is none.
     */
    private static View rowOf(RecyclerView list, String pollId) {
        for (RecyclerView.ViewHolder holder : holders(list)) {
            Object poll = field(holder, "poll");
            if (poll != null && pollId.equals(((TTTalkContent.Poll) poll).pollId)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for " + pollId);
    }

    private static String resultOf(ViewGroup choices, int index) {
        // The result text is read from the option row at this index after voting.
        return ((ItemPollOptChoice) choices.getChildAt(index)).resultText.getText().toString();
    }

    /** The answers the subjective-answer screen lists (its rows after the question header). */
    private static List<String> answersShown(Activity detail) {
        List<String> answers = new ArrayList<>();
        View screen = detail.getWindow().getDecorView();
        List<RecyclerView> lists = new ArrayList<>();
        // Only RecyclerViews that are shown are gathered, so lists on hidden screens add no
        // answers.
        collectLists(screen, lists);
        for (RecyclerView list : lists) {
            List<RecyclerView.ViewHolder> rows = holders(list);
            // Starting at 1 skips each list's first row, the question header.
            for (int i = 1; i < rows.size(); i++) {
                List<TextView> texts = new ArrayList<>();
                collectTexts(rows.get(i).itemView, texts);
                for (TextView t : texts) {
                    // Every non-empty text in a row is one entry, so a row with two filled texts
                    // would add two answers.
                    if (t.getText().length() > 0) {
                        answers.add(t.getText().toString());
                    }
                }
            }
        }
        return answers;
    }

    private static void collectLists(View view, List<RecyclerView> into) {
        // A shown RecyclerView is taken whole and not searched further; a hidden one is skipped,
        // and other groups are searched through.
        if (view instanceof RecyclerView && view.isShown()) {
            into.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void collectTexts(View view, List<TextView> into) {
        // EditText and Button extend TextView, so they are collected too; children of a TextView
        // are not searched.
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Like waitUntil, letting the app's clock run so that delayed posts (loads, animations) happen. */
    private static void waitLong(String what, BooleanSupplier condition) throws InterruptedException {
        // The 15-second deadline is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances the main looper by 50 ms of app time so delayed posts run, then
            // sleeps 20 ms of real time for background threads.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final idle runs whatever the last round made due before the caller checks views.
        ShadowLooper.idleMainLooper();
    }

    // ---- the stand-in server as another device -----------------------------------------------

    /** Logs in from another device, taking the account over; returns {userId, accessKey}. */
    private static String[] loginOverHttp(String account, String password) throws Exception {
        // forceYn=1 asks to take the account over, as the description says; both values are
        // URL-encoded.
        String form = "loginAccnt=" + URLEncoder.encode(account, "UTF-8") + "&passwd=" + URLEncoder.encode(password, "UTF-8")
                + "&forceYn=1";
        // Login sends no session headers, as none exists yet.
        JsonObject o = request("POST", "/rest/auth", null, "application/x-www-form-urlencoded", form);
        // The session is returned as {userId, accessKey}; request puts them in the User-Id and
        // Access-Key headers.
        return new String[] {o.get("userId").getAsString(), o.getAsJsonObject("client").get("accessKey").getAsString()};
    }

    /** A poll with one choice question (two options) for the given users ("P") or groups ("G"), running for an hour from start. */
    private static JsonObject createPoll(String[] session, String title, long start, String shareType, String... to) throws Exception {
        JsonObject poll = new JsonObject();
        poll.addProperty("userId", session[0]);
        poll.addProperty("pollTitle", title);
        poll.addProperty("pollContent", title + "?");
        // Times are epoch milliseconds; the end is start + 3,600,000 ms.
        poll.addProperty("startDatetime", start);
        poll.addProperty("endDatetime", start + Duration.ofHours(1).toMillis());
        JsonArray shares = new JsonArray();
        // One share entry is made per id, all of the same share type.
        for (String userId : to) {
            JsonObject share = new JsonObject();
            share.addProperty("shareType", shareType);
            share.addProperty("userGrpId", userId);
            shares.add(share);
        }
        poll.add("shares", shares);
        // One choice question typed "CS" with options 1 "Yes" and 2 "No".
        poll.add("items", JsonParser.parseString("[{\"pollItemNo\":1,\"pollItemType\":\"CS\",\"pollItemName\":\"Yes or no?\","
                + "\"opts\":[{\"pollOptNo\":1,\"pollOptContent\":\"Yes\"},{\"pollOptNo\":2,\"pollOptContent\":\"No\"}]}]"));
        // The server's reply is returned; callers read its pollId.
        return call("POST", "/rest/poll", session, poll);
    }

    private static JsonObject call(String method, String path, String[] session, JsonObject body) throws Exception {
        // A null body sends no request body at all.
        return request(method, path, session, "application/json", body == null ? null : body.toString());
    }

    private static JsonObject request(String method, String path, String[] session, String type, String body) throws Exception {
        // Every request goes to the local server on its HTTP port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setRequestMethod(method);
        // Every request names the same separate device, so the server treats it as a device other
        // than the app's.
        c.setRequestProperty("Device-Id", "other-device");
        if (session != null) {
            c.setRequestProperty("User-Id", session[0]);
            c.setRequestProperty("Access-Key", session[1]);
        }
        // Output is enabled and a content type set only when there is a body.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type + "; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // Replies with status 400 or more are read from the error stream so their text reaches the
        // failure message.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            String reply = text.toString(StandardCharsets.UTF_8);
            // Any status but 200 fails the test, with method, path, status and reply in the
            // message.
            assertTrue(method + " " + path + " -> " + status + " " + reply, status == 200);
            // Every reply, even to DELETE, must be a JSON object, or parsing fails.
            return JsonParser.parseString(reply).getAsJsonObject();
        }
    }
}
