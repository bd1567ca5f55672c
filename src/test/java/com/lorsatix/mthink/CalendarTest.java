/*
 * Tests the calendar end to end. A second user posts events straight to the server's REST API, the
 * app logs in, and each test waits until the app's store knows the post by its feed id. The tests
 * then read a CalendarFragment's agenda list, on the main screen or on a group page, to find the
 * section title above an event's text. For a comparison to match, header and dayOf must give the
 * same "day weekday" form. Helpers page through the day strip to tap a date and walk view trees
 * for texts.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.CalendarFragment;
import com.lorsatix.mthink.activity.FeedComposeActivity;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.settings.TabOrder;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.ui.view.calendar.CollapseCalendarView;
import com.lorsatix.mthink.ui.view.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar tab lists the posts that carry an event under their day, and a day picked
 * there starts a post with that event.
 */
public class CalendarTest extends AppTestBase {

    @Test
    public void aColleaguesEventShowsOnItsDay() throws Exception {
        // Two days ahead at 10:00. Its epoch millis are the event's start, and the end is one hour
        // (3600000 ms) later.
        Calendar day = inDays(2, 10);
        long start = day.getTimeInMillis();
        // The other user posts over HTTP before the app logs in, so the app can only learn of the
        // event from the server. The returned feedId is how the store is checked below.
        String feedId = AlertsTest.Api.login("junho.lee", "lee1234").call("POST", "/rest/feed",
                "userId", "102", "feedContent", "Sprint review", "groupIds", "G2",
                "startDate", String.valueOf(start), "endDate", String.valueOf(start + 3600000L),
                "alldayYn", "0", "repeatOpt", "0").getString("feedId");
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        // getFeedType gives -1 while the store lacks the post. Each round moves the clock 100 ms
        // so the app's delayed posts also run.
        waitUntil("the post in the store", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TalkDataSet.getInstance().getFeedType(feedId) != -1;
        });

        CalendarFragment calendar = openCalendarTab(main.get());
        // Polling the comparison, rather than asserting once, lets the agenda fill in; dayOf gives
        // "" until a row with the text exists.
        waitUntil("the event on its day", () -> header(day).equals(dayOf(calendar, "Sprint review")));
    }

    @Test
    public void aGroupsCalendarShowsOnlyThatGroupsEvents() throws Exception {
        // One day ahead at 15:00; the event below lasts half an hour (1800000 ms).
        Calendar day = inDays(1, 15);
        AlertsTest.Api junho = AlertsTest.Api.login("junho.lee", "lee1234");
        String feedId = junho.call("POST", "/rest/feed", "userId", "102", "feedContent", "Release planning", "groupIds", "G2",
                "startDate", String.valueOf(day.getTimeInMillis()), "endDate", String.valueOf(day.getTimeInMillis() + 1800000L),
                "alldayYn", "0", "repeatOpt", "0").getString("feedId");
        // A post with no dates in G1, so that G1's page has a post to wait for before its calendar
        // button is tapped.
        junho.call("POST", "/rest/feed", "userId", "102", "feedContent", "Lunch menu", "groupIds", "G1");
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        waitUntil("the post in the store", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TalkDataSet.getInstance().getFeedType(feedId) != -1;
        });

        CalendarFragment g1 = openGroupCalendar(main.get(), "G1", "Lunch menu");
        // The view is looked up once and kept, so the lambda polls the same button.
        View loaded = g1.getView().findViewById(ViewIds.write_feed_button);
        // The write button turning visible is taken as G1's calendar having loaded, so the empty
        // result below means the event is absent, not just not yet listed.
        waitUntil("the calendar of All staff", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return loaded.getVisibility() == View.VISIBLE;
        });
        // dayOf returns "" when no row carries the text, so the G2 event must not appear anywhere
        // in G1's calendar.
        assertEquals("not an event of All staff", "", dayOf(g1, "Release planning"));
        CalendarFragment g2 = openGroupCalendar(main.get(), "G2", "Release planning");
        waitUntil("the event in the calendar of Development team", () -> header(day).equals(dayOf(g2, "Release planning")));
    }

    @Test
    public void aPickedDayStartsAnEventPostThatShowsOnThatDay() throws Exception {
        ActivityController<TTTalkMainActivity> main = login("minji.kim", "kim1234");
        CalendarFragment calendar = openCalendarTab(main.get());
        View write = calendar.getView().findViewById(ViewIds.write_feed_button);
        // Picking a day and tapping write are only attempted once the calendar has loaded, which
        // the visible write button signals.
        waitUntil("the calendar loaded", () -> write.getVisibility() == View.VISIBLE);

        // Three days ahead at hour 0. This can fall in the next week, which pickDay handles by
        // paging forward.
        Calendar day = inDays(3, 0);
        pickDay(calendar, day);
        write.performClick();
        // The compose intent is read from the main activity's shadow, where the fragment's start
        // is recorded.
        Intent started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the write button starts the compose screen", started);
        assertEquals(FeedComposeActivity.class.getName(), started.getComponent().getClassName());
        Calendar picked = Calendar.getInstance();
        // The picked day arrives as a long of epoch millis. Only the day of the year is compared,
        // so the time of day it carries does not matter.
        picked.setTimeInMillis(started.getLongExtra("com.lorsatix.mthink.FeedComposeActivity.calendar.startdate", 0));
        assertEquals(day.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));

        FeedComposeActivity compose = Robolectric.buildActivity(FeedComposeActivity.class, started).setup().get();
        // Picks the recipient group by its shown name.
        FeedTest.pickRecipient(compose, "Development team");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Design sync");
        View send = compose.findViewById(ViewIds.title_right_button);
        // Sending is only possible once the button turns enabled, so the test waits for that
        // rather than clicking at once.
        waitUntil("the send button", send::isEnabled);
        send.performClick();

        // The calendar fragment obtained before the compose screen is reused; the new post must
        // come back under the picked day.
        waitUntil("the new event on the picked day", () -> header(day).equals(dayOf(calendar, "Design sync")));
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** That many days from now, at the hour given. */
    private static Calendar inDays(int days, int hour) {
        // add on DAY_OF_MONTH rolls over month ends, so from 30 January, 3 days gives 2 February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        // Zeroing minutes, seconds and milliseconds makes the result an exact hour, so the start
        // millis sent are whole.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The agenda's section title of a day: its day of month and short weekday. */
    private static String header(Calendar day) {
        // With an English default locale, the 5th on a Tuesday gives "5 Tue", the form dayOf's
        // pattern recognizes.
        return day.get(Calendar.DAY_OF_MONTH) + " "
                + day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    private static CalendarFragment openCalendarTab(TTTalkMainActivity main) {
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(ViewIds.tabs);
        // After the tab click, moving the clock 400 ms lets the fragment be attached before the
        // fragment list is searched.
        tabs.getTabView(TabOrder.getInstance().indexOf2(3)).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The first CalendarFragment found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) {
                return (CalendarFragment) f;
            }
        }
        throw new AssertionError("no calendar tab on the main screen");
    }

    /**
     * Opens a group's page, as the side menu's group row does, and once its post list has loaded
     * (showing the given post) taps the page's calendar button.
     */
    private static CalendarFragment openGroupCalendar(Activity from, String grpId, String post) throws InterruptedException {
        // startGroupFeed only records an intent. The test builds GroupActivity itself from the
        // next intent started from the caller.
        GroupActivity.startGroupFeed(from, grpId);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // A one-element array lets the polling lambda keep the button it found across rounds.
        View[] button = new View[1];
        waitUntil("the page of " + grpId + " with its posts", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The five menu buttons are scanned for one whose tag is 3. A later match replaces an
            // earlier one, and an earlier find is kept when this round matches none.
            for (int id : new int[] {ViewIds.btn_group_menu_01, ViewIds.btn_group_menu_02, ViewIds.btn_group_menu_03,
                    ViewIds.btn_group_menu_04, ViewIds.btn_group_menu_05}) {
                View b = group.findViewById(id);
                button[0] = b != null && Integer.valueOf(3).equals(b.getTag()) ? b : button[0];
            }
            View list = group.findViewById(ViewIds.recycler_view);
            // Laying out the list gives the recycler view children whose texts can be read.
            AlertsTest.layout(list);
            // The page counts as loaded only when both the tagged button exists and the given
            // post's text is listed.
            return button[0] != null && AlertsTest.texts(list, new ArrayList<>()).contains(post);
        });
        button[0].performClick();
        // 400 ms on the clock lets the calendar fragment attach before the fragments are searched.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        for (Fragment f : group.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) {
                return (CalendarFragment) f;
            }
        }
        throw new AssertionError("no calendar on the page of " + grpId);
    }

    /**
     * The section title the agenda shows above the row with the text, or "" (advances the clock a
     * little). The rows are built as the list builds them, section titles included.
     */
    private static String dayOf(CalendarFragment calendar, String text) {
        // Moves the clock 100 ms first, so each poll through this helper lets delayed posts run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The agenda ListView is taken as the first child of the container with id list_view.
        ListView list = (ListView) ((ViewGroup) calendar.getView().findViewById(ViewIds.list_view)).getChildAt(0);
        ListAdapter rows = list.getAdapter();
        String section = "";
        View row = null;
        // Each row is built with the previous one as its recycled view, as a ListView would do. A
        // null adapter gives "".
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            row = rows.getView(i, row, list);
            for (String t : AlertsTest.texts(row, new ArrayList<>())) {
                // A text of digits, a space and one word counts as a section title, such as "5
                // Tue". The latest title seen is returned when the row with the text is reached.
                if (t.matches("\\d+ \\S+")) {
                    section = t;
                } else if (t.equals(text)) {
                    return section;
                }
            }
        }
        return "";
    }

    /** Taps the day in the calendar strip, paging forward to its week when needed. */
    private static void pickDay(CalendarFragment calendar, Calendar day) {
        CollapseCalendarView strip = (CollapseCalendarView) calendar.getView().findViewById(ViewIds.calendar_view);
        // Tries the strip's current page and up to two more after paging forward.
        for (int page = 0; page < 3; page++) {
            List<TextView> days = new ArrayList<>();
            // Collects only enabled TextViews whose text is the day of month, and taps the first.
            dayViews(strip, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), days);
            if (!days.isEmpty()) {
                days.get(0).performClick();
                Calendar selected = Calendar.getInstance();
                // The tap must have made the strip's selected date the same day of the year.
                selected.setTime(strip.getSelectedDate());
                assertEquals(day.get(Calendar.DAY_OF_YEAR), selected.get(Calendar.DAY_OF_YEAR));
                return;
            }
            // The list is still empty here, so it fills with the views showing "›", and the first
            // of them pages forward.
            dayViews(strip, "\u203a", days);
            days.get(0).performClick();
        }
        throw new AssertionError("no day " + day.getTime() + " in the calendar");
    }

    private static void dayViews(View v, String text, List<TextView> into) {
        // contentEquals compares against the CharSequence from getText without turning it into a
        // String.
        if (v instanceof TextView && v.isEnabled() && text.contentEquals(((TextView) v).getText())) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dayViews(((ViewGroup) v).getChildAt(i), text, into);
            }
        }
    }
}
