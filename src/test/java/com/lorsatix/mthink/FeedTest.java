/*
 * Drives the feed screens end to end under Robolectric against a stub server process that is
 * started once for the class with a seed extended by 85 extra group posts. A test logs in through
 * open and moves between screens by tapping views. It then builds, with next, the activity that
 * the last tap started. It checks what the acting user sees and, after switchUser, what another
 * user reads back from the server. Most helpers follow one pattern: advance the main looper, lay
 * the view out very tall so its rows are bound, and scan the row views for an exact content text.
 * These probes are passed to waitUntil as conditions, because the server answers arrive
 * asynchronously.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsatix.mthink.activity.FeedComposeActivity;
import com.lorsatix.mthink.activity.FeedDetailActivity;
import com.lorsatix.mthink.activity.FeedDetailCommentEditFragment;
import com.lorsatix.mthink.activity.FeedDetailFragment;
import com.lorsatix.mthink.activity.FeedHashTagActivity;
import com.lorsatix.mthink.activity.FeedListFragment;
import com.lorsatix.mthink.activity.FeedShareActivity;
import com.lorsatix.mthink.activity.GroupActivity;
import com.lorsatix.mthink.activity.MapActivity;
import com.lorsatix.mthink.activity.MemberPopActivity;
import com.lorsatix.mthink.common.explore.FileItem;
import com.lorsatix.mthink.activity.RecipientPickerFragment;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;
import com.lorsatix.mthink.ui.hashtag.ThingRefBadgeSpan;
import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.server.StubServerProcess;

/**
 * The feed from the app's screens against the stand-in server.
 * Where a second user reads back what one posted, the test logs out and in again as the app does.
 * Deleting all of a channel has no test: the button is offered only in other packages.
 */
public class FeedTest extends AppTestBase {

    /** The seed plus 85 older posts for the group Design studio (G3), so Park Seoyeon's feed has more than a page. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is relative to the working directory, so the tests must run from the
        // directory that holds stubs/server.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONArray feeds = new JSONArray();
        // Ids run from F101 to F185 (100 + i for i = 1..85); each post is registered by user 104
        // and shared to group G3.
        for (int i = 1; i <= 85; i++) {
            feeds.put(new JSONObject().put("feedId", "F" + (100 + i)).put("feedType", 1).put("regUserId", "104")
                    .put("feedContent", "Design note " + i)
                    .put("shares", new JSONArray().put(new JSONObject().put("shareType", "G").put("userGrpId", "G3"))));
        }
        // The seed's own posts are appended after the 85 extras, so the feeds array that replaces
        // the original still holds all of them.
        JSONArray seeded = seed.getJSONArray("feeds");
        for (int i = 0; i < seeded.length(); i++) {
            feeds.put(seeded.get(i));
        }
        seed.put("feeds", feeds);
        // The edited seed goes to a temporary file, which leaves the checked-in seed untouched;
        // deleteOnExit removes the copy when the JVM ends.
        Path file = Files.createTempFile("seed-feed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // Assigns the inherited server field, from which the tests and the base class read the
        // server's ports.
        server = StubServerProcess.start(file.toString());
    }

    /** Logs out as the app's logout does (which also drops the stored server address) and logs in as someone else. */
    private ActivityController<TTTalkMainActivity> switchUser(String account, String password) throws InterruptedException {
        logOut();
        // The app's logout also drops the stored server address, so the app has to be pointed at
        // the stub server again before the second login.
        pointAppAtServer();
        return open(account, password);
    }

    private static ActivityController<TTTalkMainActivity> open(String account, String password) throws InterruptedException {
        return login(account, password);
    }

    /** A post with a photo for a group, uploaded under its fileKey, is read back by a member: list, detail and the photo itself. */
    @Test
    public void postWithPhotoReadsBackInListAndDetail() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("minji.kim", "kim1234");
        FeedListFragment list = feedList(main.get());
        // The seeded post appearing shows that the first server page has arrived before the
        // compose button is used.
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));

        // The tap only records a started intent; next builds and sets up the composer from that
        // intent.
        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity compose = next(main.get(), FeedComposeActivity.class);
        pickRecipient(compose, "Development team");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Team lunch photo #lunch");
        File photo = photo("lunch.png");
        // Calls the composer's result callback directly with request code 1 and a file URI, in
        // place of a picker returning the photo.
        compose.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View send = compose.findViewById(ViewIds.title_right_button);
        // Waiting for the send button to become enabled keeps the click from coming before the
        // composer has taken the photo in.
        waitUntil("the photo in the compose", () -> send.isEnabled());
        send.performClick();

        waitUntil("the new post in the list", () -> shownTexts(list).contains("Team lunch photo #lunch"));
        // openPost waits until a tap on the row starts the detail screen, which also confirms the
        // post is listed.
        openPost(main.get(), list, "Team lunch photo #lunch");

        // a member of the group reads it back from the server
        ActivityController<TTTalkMainActivity> other = switchUser("junho.lee", "lee1234");
        FeedListFragment otherList = feedList(other.get());
        waitUntil("the post in the member's list", () -> shownTexts(otherList).contains("Team lunch photo #lunch"));
        // The author's name in the member's row must be the name of the user who posted.
        assertEquals("Kim Minji", rowText(otherList, "Team lunch photo #lunch", ViewIds.user_name_text));
        FeedDetailActivity detail = openPost(other.get(), otherList, "Team lunch photo #lunch");
        ViewGroup gallery = (ViewGroup) detail.findViewById(ViewIds.content_image_gallery);
        assertEquals(1, gallery.getChildCount());
        // The tag of the gallery child is the attachment object; its getEmail() value is used as
        // an HTTP URL, and the image is downloaded from it.
        TTTalkContent.FeedAttachImage shown = (TTTalkContent.FeedAttachImage) gallery.getChildAt(0).getTag();
        BufferedImage served = ImageIO.read(new URL(shown.getEmail()));
        // The served image keeps the 64x48 size that photo() drew, so the upload came back intact
        // in size.
        assertEquals(64, served.getWidth());
        assertEquals(48, served.getHeight());
        assertEquals("Kim Minji", ((TextView) detail.findViewById(ViewIds.user_name_text)).getText().toString());
        assertEquals("Development team", ((TextView) detail.findViewById(ViewIds.recipient_text)).getText().toString());
    }

    /** A file, a place, an event and a video for one person reach that person with the post. */
    @Test
    public void postWithFilePlaceAndEventToAPersonReadsBack() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("minji.kim", "kim1234");
        FeedListFragment list = feedList(main.get());
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));
        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity compose = next(main.get(), FeedComposeActivity.class);
        pickRecipient(compose, "Lee Junho");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Agenda and venue for Friday");

        // The text file lives in the app cache directory, is wrapped in a FileItem and is handed
        // to the composer under the file picker's extra key.
        File agenda = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.txt");
        Files.write(agenda.toPath(), "1. Welcome\n2. Roadmap\n".getBytes(StandardCharsets.UTF_8));
        ArrayList<FileItem> files = new ArrayList<>();
        files.add(new FileItem(agenda));
        // The extra key has to match the one the composer reads for picked files; the request code
        // passed here is 4.
        compose.onActivityResult(4, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("filepicker_activity_attach_files", files));
        // The place is built the way a result from MapActivity carries it: a local 64x48 image
        // with its name, size and dimensions, plus the address and coordinates.
        TTTalkContent.FeedAttachPlace place = new TTTalkContent.FeedAttachPlace();
        File map = photo("map.png");
        place.localPath = map.getAbsolutePath();
        place.fileName = map.getName();
        place.fileSize = map.length();
        place.width = 64;
        place.height = 48;
        place.address = "12 Teheran-ro, Seoul";
        place.latitude = 37.5;
        place.longitude = 127.03;
        compose.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra(MapActivity.PLACE_EXTRA, place));
        // The event is attached by the tap alone; the recipient's detail later checks the event's
        // calendar layout.
        compose.findViewById(ViewIds.btn_attach_event).performClick();
        // a video from the gallery; the media framework gives its frame for the thumbnail
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "venue.mp4");
        // Only a short header is written, because the shadow retriever answers from the metadata
        // and frame registered below under this absolute path.
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 microseconds, which is one second into the 2000 ms
        // duration registered above.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        compose.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        RecyclerView media = (RecyclerView) compose.findViewById(ViewIds.recycler_images);
        // One item in the composer's media strip shows that the video was taken in.
        waitUntil("the video in the compose", () -> media.getAdapter().getItemCount() == 1);
        // Lets 600 ms of main-looper time pass so work posted by the attachments runs before send
        // is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        compose.findViewById(ViewIds.title_right_button).performClick();
        openPost(main.get(), list, "Agenda and venue for Friday");

        ActivityController<TTTalkMainActivity> other = switchUser("junho.lee", "lee1234");
        FeedListFragment otherList = feedList(other.get());
        waitUntil("the post in the recipient's list", () -> shownTexts(otherList).contains("Agenda and venue for Friday"));
        FeedDetailActivity detail = openPost(other.get(), otherList, "Agenda and venue for Friday");
        assertEquals("agenda.txt", ((TextView) detail.findViewById(ViewIds.file_name_text)).getText().toString());
        assertEquals("12 Teheran-ro, Seoul", ((TextView) detail.findViewById(ViewIds.attach_place_text)).getText().toString());
        // The event attachment shows up as the visible calendar layout in the recipient's detail.
        assertEquals(View.VISIBLE, detail.findViewById(ViewIds.layout_attach_calendar).getVisibility());
        assertEquals("Lee Junho", ((TextView) detail.findViewById(ViewIds.recipient_text)).getText().toString());
        ViewGroup gallery = (ViewGroup) detail.findViewById(ViewIds.content_image_gallery);
        assertEquals(1, gallery.getChildCount());
        // The video sits in the same gallery with the same tag type as a photo; the test expects
        // content type 30 and a thumbnail whose width equals the registered 64-pixel frame.
        TTTalkContent.FeedAttachImage video = (TTTalkContent.FeedAttachImage) gallery.getChildAt(0).getTag();
        assertEquals(30, video.getContentType());
        assertEquals(64, ImageIO.read(new URL(video.getThumbDisplayUrl())).getWidth());
    }

    /** An edit (PUT /rest/feed) drops the removed photo (delFileIds), keeps the file and changes the text for the readers. */
    @Test
    public void editDropsAPhotoAndChangesTheText() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("minji.kim", "kim1234");
        FeedListFragment list = feedList(main.get());
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));
        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity compose = next(main.get(), FeedComposeActivity.class);
        pickRecipient(compose, "Development team");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Whiteboard notes, draft");
        // Attaches both a photo and a file, so the edit can drop the one and the reader can still
        // see the other.
        compose.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("board.png"))));
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "see the board".getBytes(StandardCharsets.UTF_8));
        ArrayList<FileItem> files = new ArrayList<>();
        files.add(new FileItem(notes));
        compose.onActivityResult(4, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("filepicker_activity_attach_files", files));
        View send = compose.findViewById(ViewIds.title_right_button);
        waitUntil("the photo in the compose", () -> send.isEnabled());
        // Extra looper time before sending, as in the video test, so that posted work from the
        // attachments has run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        send.performClick();
        FeedDetailActivity detail = openPost(main.get(), list, "Whiteboard notes, draft");

        // the author's menu: edit
        detail.findViewById(ViewIds.title_right_button).performClick();
        // The author's menu is the latest popup window; findList searches its content view for the
        // ListView.
        ListView menu = findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 0 is edit; performItemClick with a null view still calls the list's item click
        // listener.
        menu.performItemClick(null, 0, 0);
        FeedComposeActivity edit = next(detail, FeedComposeActivity.class);
        TextView message = (TextView) edit.findViewById(ViewIds.edit_message);
        assertEquals("Whiteboard notes, draft", message.getText().toString());
        RecyclerView images = (RecyclerView) edit.findViewById(ViewIds.recycler_images);
        // The strip has to be laid out before getChildCount counts its bound photo row.
        layout(images);
        assertEquals(1, images.getChildCount());
        // Clicking the only photo row removes it from the edit, which leaves just the file
        // attached.
        images.getChildAt(0).performClick();
        message.setText("Whiteboard notes, final");
        edit.findViewById(ViewIds.title_right_button).performClick();
        // The composer finishing is taken as the sign that the edit was saved.
        waitUntil("the edit saved", edit::isFinishing);

        ActivityController<TTTalkMainActivity> other = switchUser("junho.lee", "lee1234");
        FeedListFragment otherList = feedList(other.get());
        waitUntil("the edited post in the member's list", () -> shownTexts(otherList).contains("Whiteboard notes, final"));
        FeedDetailActivity read = openPost(other.get(), otherList, "Whiteboard notes, final");
        // The image section being GONE shows that no photo is left, while the file row still names
        // notes.txt.
        assertEquals(View.GONE, read.findViewById(ViewIds.content_images).getVisibility());
        assertEquals("notes.txt", ((TextView) read.findViewById(ViewIds.file_name_text)).getText().toString());
    }

    /** A like and a comment raise the counts in the detail and, from the server, in the list; likers and readers are listed; the opened post stays read. */
    @Test
    public void commentAndLikeChangeTheCounts() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("minji.kim", "kim1234");
        FeedListFragment list = feedList(main.get());
        String post = "Release 2.0 is out #release";
        waitUntil("the feed list", () -> shownTexts(list).contains(post));
        // Both counts are parsed from the row's button labels before any action, so the later
        // checks compare against these values plus one.
        int likes = number(rowText(list, post, ViewIds.btn_like));
        int commentCount = number(rowText(list, post, ViewIds.btn_comment));
        // The seeded post starts out unread for this user.
        assertEquals(View.VISIBLE, rowView(list, post).findViewById(ViewIds.unread_icon).getVisibility());

        FeedDetailActivity detail = openPost(main.get(), list, post);
        // Waiting for a seeded comment shows that the detail's server data has loaded before the
        // like and the comment are sent.
        waitUntil("the comments of the post", () -> commentRow(detail, "Congratulations!") != null);
        detail.findViewById(ViewIds.btn_like_layout).performClick();
        ((TextView) detail.findViewById(ViewIds.edit_comment_input)).setText("Well done");
        detail.findViewById(ViewIds.btn_comment_send).performClick();
        TextView likers = (TextView) detail.findViewById(ViewIds.feed_liker_text);
        TextView comments = (TextView) detail.findViewById(ViewIds.btn_comment);
        // The expected labels are built from the same string resources the views use;
        // contentEquals compares with the CharSequence each TextView holds. For example, with 3
        // likes the liker text must equal feed_deatil_liker_count formatted with "4".
        waitUntil("one more like and comment in the detail", () ->
                detail.getString(StringResourceIds.feed_deatil_liker_count, String.valueOf(likes + 1)).contentEquals(likers.getText())
                && detail.getString(StringResourceIds.comment_display_format, commentCount + 1).contentEquals(comments.getText()));

        // who likes it and who read it
        likers.performClick();
        // The likers list must name both the current user and a liker from the seed.
        ListView likedBy = (ListView) next(detail, MemberPopActivity.class).findViewById(ViewIds.list_member);
        waitUntil("the likers", () -> rowWithText(likedBy, "Kim Minji") >= 0 && rowWithText(likedBy, "Park Seoyeon") >= 0);
        detail.findViewById(ViewIds.feed_reader_text).performClick();
        ListView readBy = (ListView) next(detail, MemberPopActivity.class).findViewById(ViewIds.list_member);
        waitUntil("the readers", () -> rowWithText(readBy, "Park Seoyeon") >= 0);

        // A refresh reloads the list from the server, so the counts checked next come from the
        // server rather than from the row updated on screen.
        pullToRefresh(list);
        waitUntil("one more like and comment in the list", () ->
                main.get().getString(StringResourceIds.like_display_format, likes + 1).equals(rowText(list, post, ViewIds.btn_like))
                && main.get().getString(StringResourceIds.comment_display_format, commentCount + 1).equals(rowText(list, post, ViewIds.btn_comment)));
        // opened once, the post stays read after the server's list came back
        assertEquals(View.INVISIBLE, rowView(list, post).findViewById(ViewIds.unread_icon).getVisibility());
    }

    /** A comment with a photo, then edited and deleted through its long-press menu, as the server keeps it. */
    @Test
    public void commentWithAPhotoIsEditedAndDeleted() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("seoyeon.park", "park1234");
        FeedListFragment list = feedList(main.get());
        String post = "Release 2.0 is out #release";
        waitUntil("the feed list", () -> shownTexts(list).contains(post));
        FeedDetailActivity detail = openPost(main.get(), list, post);
        // The detail's fragment is looked up so that the picker result can be delivered to it
        // directly.
        Fragment page = fragment(detail, FeedDetailFragment.class);
        waitUntil("the comments of the post", () -> commentRow(detail, "Congratulations!") != null);
        TextView count = (TextView) detail.findViewById(ViewIds.btn_comment);
        int comments = number(count.getText().toString());

        detail.findViewById(ViewIds.btn_attch_image).performClick();
        // The result goes to the fragment, not to the activity, with request code 1 and the photo
        // URI.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("reaction.png"))));
        View attached = detail.findViewById(ViewIds.layout_image_attached);
        waitUntil("the photo under the comment input", () -> attached.getVisibility() == View.VISIBLE);
        ((TextView) detail.findViewById(ViewIds.edit_comment_input)).setText("Release party photo");
        detail.findViewById(ViewIds.btn_comment_send).performClick();
        // The new comment counts as shown only once its row exists, its image layout is visible
        // and the comment count has risen by exactly one.
        waitUntil("the comment with its photo", () -> {
            View row = commentRow(detail, "Release party photo");
            return row != null && row.findViewById(ViewIds.image_layout).getVisibility() == View.VISIBLE
                    && number(count.getText().toString()) == comments + 1;
        });

        // long press on one's own comment: copy, edit, delete
        commentRow(detail, "Release party photo").performLongClick();
        // In the long-press menu, position 1 is edit, following the copy, edit, delete order.
        findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        // Gives the edit fragment 500 ms of looper time to attach before it is looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Fragment editor = fragment(detail, FeedDetailCommentEditFragment.class);
        ((TextView) editor.getView().findViewById(ViewIds.edit_comment_input)).setText("Release party, photo by Seoyeon");
        editor.getView().findViewById(ViewIds.btn_edit_done).performClick();
        waitUntil("the edited comment", () -> commentRow(detail, "Release party, photo by Seoyeon") != null);

        // Reopening makes the detail load its comments from the server again, so the edited text
        // is checked as the server keeps it.
        FeedDetailActivity reread = reopen(main.get(), list, detail, post);
        waitUntil("the edited comment from the server", () -> commentRow(reread, "Release party, photo by Seoyeon") != null);
        commentRow(reread, "Release party, photo by Seoyeon").performLongClick();
        // Position 2 is delete; the confirm dialog's first button accepts it.
        findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        TextView recount = (TextView) reread.findViewById(ViewIds.btn_comment);
        // The comment count must fall back to the value it had before the photo comment was added.
        waitUntil("the comment gone", () -> commentRow(reread, "Release party, photo by Seoyeon") == null
                && number(recount.getText().toString()) == comments);
        // A third opening checks the server's copy, with the seeded comment showing that the
        // comments have loaded before the deleted one is checked as absent.
        FeedDetailActivity third = reopen(main.get(), list, reread, post);
        waitUntil("the first comment from the server", () -> commentRow(third, "Congratulations!") != null);
        assertEquals(null, commentRow(third, "Release party, photo by Seoyeon"));
    }

    /** A mention read back from a stored comment, as its editor does, keeps its member's id. */
    @Test
    public void aMentionReadBackKeepsItsMember() {
        // Parses stored markup with a refs tag into spans; the badge span must keep the tag's
        // user_id as its ref id.
        Spanned text = new HashTagParser().toSpannedWithSpans("<thing:refs user_id=\"102\">@Lee Junho</thing:refs> see you");
        ThingRefBadgeSpan[] refs = text.getSpans(0, text.length(), ThingRefBadgeSpan.class);
        assertEquals(1, refs.length);
        assertEquals("102", refs[0].getRefId());
    }

    /** Sharing a post inside the app creates a post the server lists in the chosen group's feed. */
    @Test
    public void shareCreatesAPostForTheChosenGroup() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("seoyeon.park", "park1234");
        FeedListFragment list = feedList(main.get());
        String post = "Release 2.0 is out #release";
        waitUntil("the feed list", () -> shownTexts(list).contains(post));

        FeedDetailActivity detail = openPost(main.get(), list, post);
        detail.findViewById(ViewIds.btn_share_layout).performClick();
        // option 95 is on in the seed: the menu offers sharing inside (0) and outside (1)
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(menu.getContentView());
        // Position 0 of the share menu is sharing inside the app.
        items.performItemClick(null, 0, 0);
        FeedShareActivity share = next(detail, FeedShareActivity.class);
        pickRecipient(share, "Design studio");
        // Sends the share; the group's feed is then opened from the main screen's side menu.
        share.findViewById(ViewIds.title_right_button).performClick();

        sideMenu(main.get(), "Design studio");
        FragmentActivity group = next(main.get(), GroupActivity.class);
        FeedListFragment groupList = feedList(group);
        // after a refresh the list holds what the server listed for the group, and posts not yet sent
        waitUntil("the share in the group's feed", () -> {
            // Each probe refreshes first, so the group's list is reloaded from the server until
            // the shared post opens.
            refresh(groupList);
            // A matching row that opens no screen leaves the condition false, so a post the server
            // does not list yet keeps the wait going.
            return rowOpens(group, groupList, post);
        });
        // getNextStartedActivity takes the intent that rowOpens only peeked at, and it must be for
        // the detail screen.
        assertEquals(FeedDetailActivity.class.getName(),
                Shadows.shadowOf(group).getNextStartedActivity().getComponent().getClassName());
    }

    /** Bookmarks, own posts, a channel, all posts and a hashtag each show what the server lists for them. */
    @Test
    public void sideMenuListsAndHashtagShowWhatTheServerLists() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("junho.lee", "lee1234");
        String channelPost = "The office moves to the 5th floor next Monday.";
        String ownPost = "Release 2.0 is out #release";
        // The wait needs the channel post and the user's own post both to be listed before the
        // bookmark is set.
        waitUntil("the feed list", () -> shownTexts(feedList(main.get())).containsAll(Arrays.asList(channelPost, ownPost)));

        FeedDetailActivity detail = openPost(main.get(), feedList(main.get()), channelPost);
        View bookmark = detail.findViewById(ViewIds.bookmark_icon);
        bookmark.performClick();
        // Once the icon is clickable again the bookmark request has finished, and its selected
        // state shows the bookmark was saved.
        waitUntil("the bookmark saved", bookmark::isClickable);
        assertTrue(bookmark.isSelected());
        // Goes back to the main screen so that its side menu can be used.
        detail.findViewById(ViewIds.title_left_button).performClick();

        sideMenu(main.get(), main.get().getString(StringResourceIds.side_menu_bookmark));
        // For bookmarks, own posts and the channel, the refreshed list must equal exactly one
        // post, not merely contain it.
        waitUntil("the bookmarks", () -> Arrays.asList(channelPost).equals(refreshedTexts(feedList(main.get()))));
        sideMenu(main.get(), main.get().getString(StringResourceIds.side_menu_sent_feed));
        waitUntil("the own posts", () -> Arrays.asList(ownPost).equals(refreshedTexts(feedList(main.get()))));
        sideMenu(main.get(), "Company news");
        waitUntil("the channel's posts", () -> Arrays.asList(channelPost).equals(refreshedTexts(feedList(main.get()))));
        sideMenu(main.get(), main.get().getString(StringResourceIds.side_menu_all_feed));
        // All posts is only required to contain both posts.
        waitUntil("all posts", () -> refreshedTexts(feedList(main.get())).containsAll(Arrays.asList(channelPost, ownPost)));

        // a tap on the tag under a post opens that tag's feed
        TextView tags = (TextView) rowView(feedList(main.get()), ownPost).findViewById(ViewIds.hashtag_text);
        Spanned spanned = (Spanned) tags.getText();
        // The hashtag text must carry exactly one ClickableSpan; calling its onClick does what a
        // tap on the tag does.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(tags);
        FeedHashTagActivity tagged = next(main.get(), FeedHashTagActivity.class);
        waitUntil("the tag's feed", () -> Arrays.asList(ownPost).equals(refreshedTexts(feedList(tagged))));
    }

    /** With option 95 a post goes out through ACTION_SEND; the author deletes it and the server no longer lists it. */
    @Test
    public void ownPostIsSharedOutsideAndDeleted() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("minji.kim", "kim1234");
        FeedListFragment list = feedList(main.get());
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));
        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity compose = next(main.get(), FeedComposeActivity.class);
        pickRecipient(compose, "All staff");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Parking lot closed on Saturday");
        compose.findViewById(ViewIds.title_right_button).performClick();
        FeedDetailActivity detail = openPost(main.get(), list, "Parking lot closed on Saturday");

        // option 95: the share menu offers sharing outside the app through ACTION_SEND
        detail.findViewById(ViewIds.btn_share_layout).performClick();
        findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        // A one-element array lets the condition lambda keep the intent it found.
        Intent[] chooser = new Intent[1];
        waitUntil("the share sheet", () -> (chooser[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that inner intent carries
        // the post text.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Parking lot closed on Saturday", send.getStringExtra(Intent.EXTRA_TEXT));

        // the author's menu: delete, confirmed
        detail.findViewById(ViewIds.title_right_button).performClick();
        // In the author's menu, position 1 is delete; the dialog's first button confirms it.
        findList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_button1).performClick();
        waitUntil("the detail closed", detail::isFinishing);
        // A refresh on each probe keeps asking the server until the deleted post is gone from its
        // list.
        waitUntil("the post gone from the server's list",
                () -> !refreshedTexts(list).contains("Parking lot closed on Saturday"));
    }

    /** Recipients and text left in the composer come back as the draft when it opens again. */
    @Test
    public void draftIsKeptWhenTheComposerIsLeft() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("seoyeon.park", "park1234");
        FeedListFragment list = feedList(main.get());
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));
        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity compose = next(main.get(), FeedComposeActivity.class);
        pickRecipient(compose, "Design studio");
        ((TextView) compose.findViewById(ViewIds.edit_message)).setText("Moodboard ideas, to be continued");
        // The left title button leaves the composer without sending, which finishes it.
        compose.findViewById(ViewIds.title_left_button).performClick();
        assertTrue(compose.isFinishing());
        close(compose);

        list.getView().findViewById(ViewIds.write_feed_button).performClick();
        FeedComposeActivity again = next(main.get(), FeedComposeActivity.class);
        assertEquals("Moodboard ideas, to be continued", ((TextView) again.findViewById(ViewIds.edit_message)).getText().toString());
        EditTextRecipient to = (EditTextRecipient) again.findViewById(ViewIds.edit_to_recipient);
        assertEquals(1, to.getRecipients().length);
        // The draft's only recipient is the group picked by name, stored under its id G3.
        assertEquals("G3", to.getRecipients()[0].recipientId);
    }

    /** More than a page of posts: reaching the end of the list loads the next page. */
    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        ActivityController<TTTalkMainActivity> main = open("seoyeon.park", "park1234");
        FeedListFragment list = feedList(main.get());
        waitUntil("the feed list", () -> shownTexts(list).contains("Release 2.0 is out #release"));
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        assertEquals(81, rv.getAdapter().getItemCount());
        // the first page holds 80 posts; scrolled down to the load-more row under them, the list
        // asks for the next page (40 a page, so page 3), which brings the oldest ones
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A 2000 px high layout binds only part of the rows, so the list has to be scrolled to
        // reach the load-more row.
        rv.layout(0, 0, 1080, 2000);
        // Scrolls in 1500 px steps until the list can move no further down, with a cap of 200
        // steps so that a list that keeps growing cannot loop without end.
        for (int i = 0; i < 200 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 1500);
        }
        // The appearance of Design note 1 is taken as the sign that the next page arrived.
        waitUntil("the next page", () -> shownTexts(list).contains("Design note 1"));
        assertTrue(rv.getAdapter().getItemCount() > 81);
        assertTrue(shownTexts(list).contains("Design note 85"));
    }

    /** Text and an image shared from another app (ACTION_SEND) open the composer with both. */
    @Test
    public void sendIntentOpensTheComposerWithTheSharedText() throws Exception {
        open("junho.lee", "lee1234");
        File photo = photo("shared.png");
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_TEXT, "Seen on the web #link")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        // the share sheet finds the composer through its intent filter
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0);
        // Exactly one activity must match the send intent; its component is set on the intent
        // before the composer is built from it.
        assertEquals(1, targets.size());
        send.setClassName(targets.get(0).activityInfo.packageName, targets.get(0).activityInfo.name);
        // setup() takes the composer through create, start and resume with the send intent, as a
        // launch from another app would.
        ActivityController<FeedComposeActivity> screen = track(Robolectric.buildActivity(FeedComposeActivity.class, send).setup());
        FeedComposeActivity compose = screen.get();

        assertEquals("Seen on the web #link", ((TextView) compose.findViewById(ViewIds.edit_message)).getText().toString());
        RecyclerView images = (RecyclerView) compose.findViewById(ViewIds.recycler_images);
        // One item in the image strip shows that the EXTRA_STREAM photo was taken in.
        waitUntil("the shared photo in the composer", () -> images.getAdapter().getItemCount() == 1);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static FeedListFragment feedList(FragmentActivity main) {
        // Returns the first FeedListFragment in the activity's fragment manager and fails the test
        // when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedListFragment) {
                return (FeedListFragment) f;
            }
        }
        throw new AssertionError("no feed list on the main screen");
    }

    /** Taps the list row with the text once it has reached the server and opens its detail screen. */
    private static FeedDetailActivity openPost(Activity main, FeedListFragment list, String text) throws InterruptedException {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        waitUntil("the post " + text + " on the server", () -> {
            // Called for its side effects: it advances the looper and lays the list out, so the
            // rows are bound before the scan.
            shownTexts(list);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
                if (t != null && text.contentEquals(t.getText())) {
                    // Every matching row is clicked; the loop does not stop at the first one.
                    rv.getChildAt(i).performClick();
                }
            }
            // peek leaves the intent in place, so next can consume it afterwards.
            return Shadows.shadowOf(main).peekNextStartedActivity() != null;
        });
        return next(main, FeedDetailActivity.class);
    }

    /** A 64x48 PNG in the app's cache directory, as a gallery or another app hands it over. */
    private static File photo(String name) throws Exception {
        // Calling this twice with the same name overwrites the earlier file, because ImageIO
        // writes to the path anew.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Sets one red pixel at (10, 10) in the otherwise black 64x48 RGB image.
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "png", photo);
        return photo;
    }

    /**
     * Returns the first fragment of the requested type; isInstance is checked before cast, so the
     * cast cannot fail.
     */
    private static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + host);
    }

    /** The comment row of the detail screen showing the text, or null. */
    private static View commentRow(FeedDetailActivity detail, String text) {
        // Advances 100 ms so that updates posted from server answers reach the adapter before the
        // rows are scanned.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView rv = (RecyclerView) fragment(detail, FeedDetailFragment.class).getView().findViewById(ViewIds.recycler_view);
        // The tall layout binds every comment row, so a comment far down the list is found too.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.comment_text);
            if (t != null && text.contentEquals(t.getText())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Leaves the detail screen with its back button and opens the post again from the list. */
    private static FeedDetailActivity reopen(Activity main, FeedListFragment list, FeedDetailActivity detail, String post)
            throws InterruptedException {
        detail.findViewById(ViewIds.title_left_button).performClick();
        // Lets the back navigation run before the detail activity is closed and the post is opened
        // from the list again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        close(detail);
        return openPost(main, list, post);
    }

    /** Sets up the screen the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent; the assert fails the test when a screen of
        // another type was started.
        waitUntil("the next screen", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the extras the app put there.
        return track(Robolectric.buildActivity(type, next[0]).setup()).get();
    }

    /** Opens the recipient picker from the compose screen's add button and picks one row by name. */
    static void pickRecipient(FragmentActivity compose, String name) throws InterruptedException {
        compose.findViewById(ViewIds.btn_open_contect).performClick();
        // 400 ms of looper time lets the picker fragment's transaction run before the fragment is
        // searched for.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        RecipientPickerFragment picker = null;
        // The loop keeps the last RecipientPickerFragment it finds.
        for (Fragment f : compose.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecipientPickerFragment) {
                picker = (RecipientPickerFragment) f;
            }
        }
        assertNotNull("the recipient picker", picker);
        ListView rows = (ListView) picker.getView().findViewById(ViewIds.list_member);
        int[] at = {-1};
        waitUntil("the row " + name, () -> (at[0] = rowWithText(rows, name)) >= 0);
        // The view argument is the child at the row's place in the visible window, hence the
        // subtraction; for example, adapter row 5 with first visible position 3 is child 2.
        rows.performItemClick(rows.getChildAt(at[0] - rows.getFirstVisiblePosition()), at[0], rows.getItemIdAtPosition(at[0]));
        picker.getView().findViewById(ViewIds.title_right_button).performClick();
        // Lets the picker close and the chosen recipient reach the compose screen before the
        // caller goes on.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static int rowWithText(ListView rows, String text) {
        // Lays the list out first so its rows are bound; the result is an adapter position, the
        // first visible position plus the child index, or -1.
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), text)) {
                return rows.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private static boolean hasText(View v, String text) {
        // A TextView matches only on exactly equal text, never on a substring; ViewGroups are
        // searched depth first.
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the view out tall enough for every row of a list to be on screen. */
    private static void layout(View v) {
        // A 1080 px width with an exact 100000 px height gives a list room to bind every row at
        // once.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 100000);
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Opens the side menu and taps the row with the text. */
    private static void sideMenu(Activity main, String text) throws InterruptedException {
        // The left title button opens the side menu; idling runs the work that the tap posted.
        main.findViewById(ViewIds.title_left_button).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) main.findViewById(ViewIds.menu_list);
        int[] row = {-1};
        View[] rowView = new View[1];
        waitUntil("the side menu row " + text, () -> {
            // Rows are made by asking the adapter for views directly, so a row outside the visible
            // part is found too.
            for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
                View view = menu.getAdapter().getView(i, null, menu);
                if (hasText(view, text)) {
                    row[0] = i;
                    rowView[0] = view;
                    return true;
                }
            }
            return false;
        });
        // The click gets the view the adapter built and that position's adapter item id.
        menu.performItemClick(rowView[0], row[0], menu.getAdapter().getItemId(row[0]));
        // Lets 500 ms pass so the screen or list picked from the menu can start loading.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Pulls the list down and waits for the server's answer. */
    private static void refresh(FeedListFragment list) {
        try {
            pullToRefresh(list);
            SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getView().findViewById(ViewIds.refresh_layout);
            // The pull sets the refreshing state, so this waits until the fragment has cleared it
            // after the server answer.
            waitUntil("the refreshed list", () -> !layout.isRefreshing());
        } catch (Exception e) {
            // Checked exceptions are wrapped, so refresh declares none and can be called inside
            // condition lambdas.
            throw new AssertionError(e);
        }
    }

    /** Taps the list rows showing the text; true if one opened a screen (only posts the server knows do). */
    private static boolean rowOpens(Activity host, FeedListFragment list, String text) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        // Called for its side effects of advancing the looper and binding rows before the scan.
        shownTexts(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
            if (t != null && text.contentEquals(t.getText())) {
                rv.getChildAt(i).performClick();
            }
        }
        // peek leaves the started intent for the caller to take with getNextStartedActivity.
        return Shadows.shadowOf(host).peekNextStartedActivity() != null;
    }

    /** The post texts the list shows once the server answered a refresh. */
    private static List<String> refreshedTexts(FeedListFragment list) {
        // Refreshes first, so the texts returned come from the server's current list.
        refresh(list);
        return shownTexts(list);
    }

    /**
     * Returns the first bound row whose content text equals the text, and fails the test
     * otherwise.
     */
    private static View rowView(FeedListFragment list, String text) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        shownTexts(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
            if (t != null && text.contentEquals(t.getText())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A text of each list row showing the post text. */
    private static List<String> rowTexts(FeedListFragment list, String post, int id) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        shownTexts(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
            if (t != null && post.contentEquals(t.getText())) {
                texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** The count in a like or comment button text such as "댓글 2"; 0 when it shows none. */
    private static int number(String text) {
        // Keeps only the digits, so "12 likes" yields 12, a label with no digits yields 0, and a
        // text with two numbers such as "a1 b2" would be read as 12.
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A text of the list row showing the post text, or null. */
    private static String rowText(FeedListFragment list, String post, int id) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        // Binds the rows first; the id names a TextView inside the matching row.
        shownTexts(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
            if (t != null && post.contentEquals(t.getText())) {
                return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** What a downward swipe on the list does: the refresh layout calls its listener. */
    private static void pullToRefresh(FeedListFragment list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getView().findViewById(ViewIds.refresh_layout);
        // SwipeRefreshLayout offers no getter for its listener, so the listener is read by
        // reflection from the private mListener field.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The refreshing state is set first, as a real pull does, so that refresh() can wait for
        // it to be cleared.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The content texts of the rows the feed list shows now (advances the clock a little). */
    private static List<String> shownTexts(FeedListFragment list) {
        // Each call advances the main looper by 100 ms, so polling with it also moves the clock
        // forward.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        RecyclerView rv = (RecyclerView) list.getView().findViewById(ViewIds.recycler_view);
        // Laying out very tall binds every row, so the returned texts cover the whole loaded list
        // and not just one screen.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(ViewIds.content_text);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }
}
