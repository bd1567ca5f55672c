/*
 * Exercises the notice box under Robolectric, reached either from a side-menu row after login or
 * straight from the splash screen in notice-only mode. Robolectric only records started intents,
 * so openNext takes the intent the current screen queued last and builds that activity itself.
 * Rows are read by laying the RecyclerView out at a fixed size and pulling each holder's Notice
 * out of its private notice field by reflection. Unread totals are checked in two places:
 * BadgeCounter's singleton count and the side menu row's badge text. Dialogs and popup menus are
 * found through Robolectric's shadow dialog and window manager.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.mthink.activity.BundleBase;
import com.lorsatix.mthink.activity.BundleMessage;
import com.lorsatix.mthink.activity.NoticeActivity;
import com.lorsatix.mthink.activity.NoticeDetailActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.environment.BadgeCounter;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Notices (job 29): the box with its unread count, a category row of the side menu, the detail
 * that marks a notice read, deleting, reading all and the message for a deleted notice.
 */
public class NoticeTest extends AppTestBase {

    /** Selects the notice-only mode through its switch's stored value, as a run would. */
    private static void noticeOnlyMode() {
        // Written straight to the shared preferences file before login, so the app reads it at
        // start; commit writes it synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("TTTalkSettingPreferences", 0).edit()
                .putBoolean("NOTICE_ONLY", true).commit();
    }

    @Test
    public void categoryRowListsItsNoticesAndOpeningOneMarksItRead() throws Exception {
        Activity main = login("seoyeon.park", "park1234").get();
        // the seeded box of 103: N1 (category M10) and N2 (category 20), neither read
        ListView menu = sideMenu(main);
        // The notice row is picked by its item's defaultColor of 5, the same predicate
        // readAllMarksTheCategoryReadAndKeepsItsNotices uses.
        int row = menuRow(menu, item -> item.defaultColor == 5);
        // Checks the badge text rather than BadgeCounter; badgeOf returns an empty string while
        // the badge is hidden, so the wait continues until the count is shown.
        waitUntil("the unread count on the notice row", () -> "2".equals(badgeOf(menu, row)));

        // performItemClick needs a row view, so a fresh one is built from the adapter and the
        // position doubles as the id.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Activity notices = openNext(main, NoticeActivity.class);
        RecyclerView list = noticeList(notices);
        // The category filter keeps one of the two seeded notices.
        waitUntil("the category's notices", () -> noticeIds(list).size() == 1);
        assertEquals("N1", noticeIds(list).get(0));
        assertEquals("Welcome to mThink", ((TextView) rowOf(list, "N1").findViewById(ViewIds.notice_title_text)).getText().toString());
        // flagged is expected false before the notice is opened and true after it, so these tests
        // read it as the read mark.
        assertFalse(noticeOf(list.getChildViewHolder(rowOf(list, "N1"))).flagged);

        rowOf(list, "N1").performClick();
        Activity detail = openNext(notices, NoticeDetailActivity.class);
        TextView title = detail.findViewById(ViewIds.notice_title_text);
        waitUntil("the notice's content", () -> "Welcome to mThink".contentEquals(title.getText()));
        // Opening the detail alone lowers the global unread count from 2 to 1, without reloading
        // the box.
        assertEquals(1, BadgeCounter.getInstance().getNewCount());

        // the server now counts it read: a fresh load of the box shows it read, one unread left
        SwipeRefreshLayout refresh = notices.findViewById(ViewIds.refresh_layout);
        // This test reloads the box through btn_delete_memeber. The refresh layout is disabled
        // while the reload runs and enabled when it ends, and the wait below relies on that.
        notices.findViewById(ViewIds.btn_delete_memeber).performClick();
        waitUntil("the box reloaded", refresh::isEnabled);
        assertTrue(noticeOf(list.getChildViewHolder(rowOf(list, "N1"))).flagged);
        assertEquals(1, BadgeCounter.getInstance().getNewCount());
        // badgeOf builds the menu row again from the adapter, which now shows the one notice still
        // unread.
        assertEquals("1", badgeOf(menu, row));
    }

    @Test
    public void noticeOnlyModeStartsInTheBoxWithItsShortSettings() throws Exception {
        noticeOnlyMode();
        // submitLogin stops at the splash screen; in notice-only mode, the next activity that
        // splash starts is the notice box.
        Activity splash = submitLogin("junho.lee", "lee1234").get();
        Activity notices = openNext(splash, NoticeActivity.class);
        RecyclerView list = noticeList(notices);
        // the whole box (G000), newest first
        waitUntil("the box", () -> noticeIds(list).size() == 2);
        assertEquals(Arrays.asList("N2", "N1"), noticeIds(list));

        EditText search = notices.findViewById(ViewIds.edit_text_search);
        search.setText("saturday");
        // Setting the text alone does not filter the list; the IME search action does, and only N2
        // matches the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the search result", () -> noticeIds(list).equals(Arrays.asList("N2")));

        notices.findViewById(ViewIds.title_sub_right_button).performClick();
        Activity settings = openNext(notices, SettingsActivity.class);
        ListView rows = settings.findViewById(ViewIds.list_view);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // Every row item is a BundleMessage, and its count field carries the row's number. Any
            // other item type, such as a profile header, fails here.
            assertTrue("a settings row, not the profile header", row instanceof BundleMessage);
            ids.add(((BundleMessage) row).count);
        }
        // notification on/off, do-not-disturb (and its from/to rows), program info, password, logout
        assertEquals(Arrays.asList(0, 3, 4, 5, 13, 14, 15), ids);
    }

    @Test
    public void deletingSelectedNoticesRemovesThemAndADeletedNoticeShowsItsMessage() throws Exception {
        noticeOnlyMode();
        Activity splash = submitLogin("minji.kim", "kim1234").get();
        Activity notices = openNext(splash, NoticeActivity.class);
        RecyclerView list = noticeList(notices);
        waitUntil("the box", () -> noticeIds(list).size() == 2);

        // an HTML notice is shown as HTML in the detail's web view
        rowOf(list, "N2").performClick();
        Activity detail = openNext(notices, NoticeDetailActivity.class);
        WebView web = detail.findViewById(ViewIds.content_html);
        // Robolectric's WebView shadow records loadDataWithBaseURL calls, so a non-null record
        // means the HTML was handed to the web view.
        waitUntil("the HTML content", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>02:00 to 04:00</b>"));

        // Clicking each row's check area selects that row; both rows are selected before delete is
        // pressed.
        rowOf(list, "N1").findViewById(ViewIds.notice_item_chk_layout).performClick();
        rowOf(list, "N2").findViewById(ViewIds.notice_item_chk_layout).performClick();
        notices.findViewById(ViewIds.btn_delete).performClick();
        // The delete button asks for confirmation, and dialog_button1 accepts it.
        clickDialogButton(ViewIds.dialog_button1);
        waitUntil("the notices removed", () -> noticeIds(list).isEmpty());

        // a fresh load from the server finds the box empty
        SwipeRefreshLayout refresh = notices.findViewById(ViewIds.refresh_layout);
        notices.findViewById(ViewIds.btn_delete_memeber).performClick();
        // Checked right after the click, so the wait below sees the reload finish rather than the
        // layout's state from before the reload.
        assertFalse(refresh.isEnabled());
        waitUntil("the box reloaded", refresh::isEnabled);
        assertTrue(noticeIds(list).isEmpty());
        // No dialog is left open after an empty reload.
        assertNull(dialogMessage());

        // a notification for one of them opens the detail, which reports the deletion
        NoticeDetailActivity.start(notices, "N1");
        openNext(notices, NoticeDetailActivity.class);
        String deleted = notices.getString(StringResourceIds.error_notice_deleted_error);
        waitUntil("the deleted message", () -> deleted.equals(dialogMessage()));
    }

    @Test
    public void readAllMarksTheCategoryReadAndKeepsItsNotices() throws Exception {
        Activity main = login("junho.lee", "lee1234").get();
        ListView menu = sideMenu(main);
        int row = menuRow(menu, item -> item.defaultColor == 5);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Activity notices = openNext(main, NoticeActivity.class);
        RecyclerView list = noticeList(notices);
        waitUntil("the category's notices", () -> noticeIds(list).contains("N1"));
        // Both seeded notices count as unread before read-all is used.
        waitUntil("the unread count", () -> BadgeCounter.getInstance().getNewCount() == 2);

        // The title's right button opens a popup; its read-all item is matched by string resource
        // id, and then the confirmation is accepted.
        notices.findViewById(ViewIds.title_right_button).performClick();
        clickPopupItem(notices, StringResourceIds.action_read_all);
        clickDialogButton(ViewIds.dialog_button1);
        // the box reloads with N1 read and still listed; N2 is of another category and stays unread
        waitUntil("the notice shown read", () -> noticeIds(list).equals(Arrays.asList("N1"))
                && noticeOf(list.getChildViewHolder(rowOf(list, "N1"))).flagged);
        assertEquals(1, BadgeCounter.getInstance().getNewCount());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The side menu's list once its rows are loaded. */
    static ListView sideMenu(Activity main) throws InterruptedException {
        ListView menu = main.findViewById(ViewIds.menu_list);
        assertNotNull(menu);
        // Waits until the adapter has more than three rows before returning the menu.
        waitUntil("the side menu", () -> menu.getAdapter() != null && menu.getAdapter().getCount() > 3);
        return menu;
    }

    static int menuRow(ListView menu, Predicate<BundleBase> which) throws InterruptedException {
        // Holds the first matching position; items that are not BundleBase are skipped.
        int[] found = {-1};
        waitUntil("the side-menu row", () -> {
            ListAdapter adapter = menu.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof BundleBase && which.test((BundleBase) item)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String badgeOf(ListView menu, int row) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so no
        // layout is needed and the text reflects the adapter's current data.
        View view = menu.getAdapter().getView(row, null, menu);
        TextView badge = view.findViewById(ViewIds.section_item_badge_text);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T openNext(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that getNextStartedActivity removed
        // from the queue.
        waitUntil("the next screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Built directly, without track, unlike the screens in MembersTest.
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        waitUntil("the layout", () -> true);
        return activity;
    }

    static RecyclerView noticeList(Activity notices) {
        RecyclerView list = notices.findViewById(ViewIds.recycler_view);
        assertNotNull(list);
        return list;
    }

    static List<String> noticeIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders(list)) {
            TTTalkContent.Notice notice = noticeOf(holder);
            // A holder without a notice field, or one holding null, gives null and is skipped.
            if (notice != null) {
                ids.add(notice.noticeId);
            }
        }
        return ids;
    }

    static View rowOf(RecyclerView list, String noticeId) {
        for (RecyclerView.ViewHolder holder : holders(list)) {
            TTTalkContent.Notice notice = noticeOf(holder);
            if (notice != null && noticeId.equals(notice.noticeId)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row for " + noticeId);
    }

    /** The rows a list shows, after laying it out on a tall screen. */
    static List<RecyclerView.ViewHolder> holders(RecyclerView list) {
        // A RecyclerView only binds the children that fit, so the 480×1600 size decides which
        // notices noticeIds and rowOf can see.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            holders.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return holders;
    }

    /** The notice a NoticeViewHolder (package-private) holds, read through its field. */
    static TTTalkContent.Notice noticeOf(Object holder) {
        return (TTTalkContent.Notice) field(holder, "notice");
    }

    /** A field of a view holder or view of the app's package-private classes; null if it has none. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, so a field declared in a
            // superclass also yields null.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog has been shown and when the latest one has been
        // dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // A dialog whose layout has no dialog_message_txt view also yields null.
        TextView text = dialog.findViewById(ViewIds.dialog_message_txt);
        return text == null ? null : text.getText().toString();
    }

    static void clickDialogButton(int buttonId) throws InterruptedException {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** Picks an item of the PopupMenu shown last. */
    static void clickPopupItem(Activity activity, int itemId) throws InterruptedException {
        // Popups are shown in windows of their own, so the window manager's views are searched,
        // starting from the end of the list.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        List<View> views = windows.getViews();
        for (int w = views.size() - 1; w >= 0; w--) {
            ListView popup = views.get(w).findViewById(ViewIds.list_view);
            if (popup != null && popup.getAdapter() != null) {
                for (int i = 0; i < popup.getAdapter().getCount(); i++) {
                    Object item = popup.getAdapter().getItem(i);
                    // Matches PopupMenuItem.itemId, which the tests pass as a string resource id,
                    // such as action_read_all.
                    if (item instanceof PopupMenuItem && ((PopupMenuItem) item).itemId == itemId) {
                        popup.performItemClick(popup.getAdapter().getView(i, null, popup), i, i);
                        waitUntil("the popup choice", () -> true);
                        return;
                    }
                }
            }
        }
        // Reached only when no window holds a popup item with that id.
        throw new AssertionError("no popup item " + itemId);
    }
}
