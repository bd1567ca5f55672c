/*
 * Logs in once and opens every screen through its own static start method, checking that each one
 * the main screen launches gets an intent for that class, stays open and draws at a nonzero size.
 * Each start call must be followed by open before the next one, because open takes the next intent
 * from main's started-activity queue. A failure is recorded by class name and the run goes on, so
 * the final assertion lists every broken screen together. shoot moves the Robolectric main looper
 * on in 100 ms steps while it watches the AsyncTask pool and visible progress bars, then draws the
 * window and any dialog of that activity into a PNG.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorsatix.mthink.activity.ChannelActivity;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.CropImageActivity;
import com.lorsatix.mthink.activity.ExtendMenuActivity;
import com.lorsatix.mthink.activity.FeedComposeActivity;
import com.lorsatix.mthink.activity.FeedDetailActivity;
import com.lorsatix.mthink.activity.FeedHashTagActivity;
import com.lorsatix.mthink.activity.FeedShareActivity;
import com.lorsatix.mthink.activity.FilePickerActivity;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.MapActivity;
import com.lorsatix.mthink.activity.MemberPopActivity;
import com.lorsatix.mthink.activity.NoticeActivity;
import com.lorsatix.mthink.activity.NoticeDetailActivity;
import com.lorsatix.mthink.activity.NotificationActivity;
import com.lorsatix.mthink.activity.PollActivity;
import com.lorsatix.mthink.activity.PollComposeActivity;
import com.lorsatix.mthink.activity.PollDetailActivity;
import com.lorsatix.mthink.activity.ProfilePhotoViewActivity;
import com.lorsatix.mthink.activity.SearchActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.activity.TTTalkMainSplash;
import com.lorsatix.mthink.activity.TTTalkWebview;
import com.lorsatix.mthink.store.ChattRoom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens every activity of the manifest once, as its own start method starts it, and saves a picture
 * of each screen to screens/ under the build dir.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends AppTestBase {

    /** Screens that did not open or draw, so that one run reports all of them. */
    private final List<String> failures = new ArrayList<>();

    @Test
    public void everyActivityOpensAndDraws() throws Exception {
        // The splash is built directly, because no start method launches it, and its picture is
        // taken before the login.
        shoot(Robolectric.buildActivity(TTTalkMainSplash.class).setup());
        ActivityController<TTTalkMainActivity> mainController = login("minji.kim", "kim1234");
        TTTalkMainActivity main = mainController.get();
        shoot(mainController);

        // The notification screen is started from a hand-made intent with an action and an id
        // extra, and it is only checked for finishing, because it closes at once and has nothing
        // to draw.
        Intent tap = new Intent(main, NotificationActivity.class);
        tap.setAction("com.lorsatix.mthink.noti.action.NOTICE");
        tap.putExtra("com.lorsatix.mthink.noti.action.NOTICE_ID", "N1");
        Activity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue("NotificationActivity finishes at once", trampoline.isFinishing());

        // openRoom takes the chat path built from the room id, not the bare id.
        ChattActivity.openRoom(main, ChattRoom.toChatPath("R1"));
        // Each start call queues exactly one intent on main, and open consumes it; a start method
        // that launches nothing, or launches twice, shifts every later check.
        open(main, ChattActivity.class);
        FeedComposeActivity.start(main);
        open(main, FeedComposeActivity.class);
        FeedDetailActivity.startFeedDetail(main, 1, "F2");
        open(main, FeedDetailActivity.class);
        FeedShareActivity.startWithFeedType(main, "G2", 1, "F2");
        open(main, FeedShareActivity.class);
        FeedHashTagActivity.start(main, "release");
        open(main, FeedHashTagActivity.class);
        GroupActivity.startGroupFeed(main, "G2");
        open(main, GroupActivity.class);
        ChannelActivity.start(main, "C1");
        open(main, ChannelActivity.class);
        SettingsActivity.startSettings(main);
        open(main, SettingsActivity.class);
        SearchActivity.start(main, 0);
        open(main, SearchActivity.class);
        NoticeActivity.start(main);
        open(main, NoticeActivity.class);
        NoticeDetailActivity.start(main, "N1");
        open(main, NoticeDetailActivity.class);
        PollActivity.startPollList(main);
        open(main, PollActivity.class);
        PollDetailActivity.launchWithPollId(main, "P1");
        open(main, PollDetailActivity.class);
        PollComposeActivity.launch(main, "G2");
        open(main, PollComposeActivity.class);
        MemberPopActivity.startWithIds(main, new ArrayList<>(Arrays.asList("102", "103")));
        open(main, MemberPopActivity.class);
        ProfilePhotoViewActivity.start(main, "102");
        open(main, ProfilePhotoViewActivity.class);
        ExtendMenuActivity.startExtendMenu(main, 10);
        open(main, ExtendMenuActivity.class);
        // The crop screen needs a fragment as its starter, so this presumes main already holds
        // one; get(0) runs outside open, so an empty list fails the whole test instead of being
        // recorded.
        CropImageActivity.startCrop(main.getSupportFragmentManager().getFragments().get(0), photo(main), 200, 2);
        open(main, CropImageActivity.class);
        FilePickerActivity.startSinglePick(main, 3);
        open(main, FilePickerActivity.class);
        MapActivity.startWithPlace(main, 37.5665, 126.978, "Seoul City Hall");
        open(main, MapActivity.class);
        // The page points at the local test server's HTTP port, so the load stays on the loopback
        // address.
        TTTalkWebview.start(main, "Homepage", "http://127.0.0.1:" + server.httpPort() + "/web/notice");
        open(main, TTTalkWebview.class);
        // The failures are joined one per line, so the message names every screen that failed.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Starts the activity that main asked for, with the intent its start method built. */
    private <T extends Activity> void open(Activity main, Class<T> type) throws Exception {
        try {
            openAndShoot(main, type);
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so that the AssertionErrors from
            // openAndShoot are recorded as well; the stack trace is printed because the list keeps
            // only the message.
            failures.add(type.getSimpleName() + ": " + e);
            e.printStackTrace();
        }
    }

    private static <T extends Activity> void openAndShoot(Activity main, Class<T> type) throws Exception {
        // A null intent means the start method started nothing at all.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not started", intent);
        // Comparing the component's class name catches a start method that launches a different
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // This runs the posts queued by setup before the first finishing check.
        ShadowLooper.idleMainLooper();
        assertFalse(type.getSimpleName() + " finished on open", controller.get().isFinishing());
        shoot(controller);
        // The screen is checked again after shoot has let its loads finish, because a screen may
        // close in reaction to a load result.
        assertFalse(type.getSimpleName() + " finished after its loads", controller.get().isFinishing());
    }

    /** A small picture in the app's cache, for the crop screen. */
    private static Uri photo(Activity main) throws Exception {
        // The file name is fixed, so each run overwrites the last source image; the bitmap is 400
        // by 300 pixels of one colour.
        File file = new File(main.getCacheDir(), "crop_source.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3a7bd5);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The activity a (theme-wrapped) context belongs to. */
    private static Activity activityOf(Context context) {
        // This unwraps a chain of ContextWrappers, such as the theme wrapper a dialog uses, until
        // it reaches an Activity; for an application context it returns null, so that dialog
        // matches no screen.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Whether a progress view still shows in the tree. */
    private static boolean loading(View view) {
        // isShown needs the view and all of its ancestors to be visible, so a hidden spinner does
        // not count; the depth-first walk stops at the first one found.
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (loading(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether background tasks of the app are running or queued. */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count as well as running ones, so a task posted but not yet picked up by a
        // thread still counts as busy.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Draws the activity's window into screens/&lt;Activity&gt;.png. */
    private static void shoot(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // Loads run on background threads and start from delayed posts: the main looper's clock
        // moves on by three seconds, and then on until the loads have ended and their progress
        // views are gone (six seconds at most).
        long start = System.currentTimeMillis();
        // quiet counts the consecutive steps in which no task is running or queued and no progress
        // bar shows.
        int quiet = 0;
        // Since && binds tighter than ||, the loop always runs 30 steps of looper time and then
        // stops after three quiet steps in a row or six wall-clock seconds. For example, if loads
        // end before the step at 4300, the steps at 4300, 4400 and 4500 are quiet and the loop
        // ends when clock reaches 4600.
        for (int clock = 0; clock < 3000 || quiet < 3 && System.currentTimeMillis() < start + 6000; clock += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Idling the looper does not run the pool threads, so this real sleep gives them time
            // to make progress.
            Thread.sleep(10);
            quiet = busy() || loading(decor) ? 0 : quiet + 1;
        }
        // This runs whatever the last step posted, before the size check and the drawing.
        ShadowLooper.idleMainLooper();
        // A zero size means the window was never laid out, and createBitmap would throw on it.
        assertTrue(activity.getClass().getSimpleName() + " has no size", decor.getWidth() > 0 && decor.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // A dialog the screen shows (the splash's login, an error message) lies over it, dimmed behind.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                View window = dialog.getWindow().getDecorView();
                // The dim layer is drawn once for each matching dialog, so two dialogs darken the
                // screen twice.
                canvas.drawColor(0x99000000);
                canvas.save();
                // This centres the dialog: with the xhdpi 360x640 dp qualifiers the window is
                // 720x1280 px, so a 600x400 dialog is drawn at (60, 440); save and restore undo
                // the shift.
                canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        String buildDir = System.getProperty("build.dir");
        // Without the build.dir property, the folder is relative to the working directory; each
        // screen overwrites its earlier picture of the same simple name.
        File dir = buildDir != null ? new File(buildDir, "screens") : new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
