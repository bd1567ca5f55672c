/*
 * Drives three helper screens through Robolectric, each from a logged-in main screen: the file
 * picker reached from a chat's attach panel, the image crop reached from the profile photo, and
 * the map reached from the feed composer. Each test builds the helper activity from the intent its
 * caller started for a result and works it through its views. It then hands the helper's result
 * code and intent back to the caller with receiveResult and checks what the caller shows. Private
 * helpers search view trees and list adapters for buttons and rows, and waitWithClock from the
 * base class polls conditions that settle on their own time.
 */
package com.lorsatix.mthink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.activity.CropImageActivity;
import com.lorsatix.mthink.activity.FeedComposeActivity;
import com.lorsatix.mthink.activity.FilePickerActivity;
import com.lorsatix.mthink.activity.MapActivity;
import com.lorsatix.mthink.activity.SettingsActivity;
import com.lorsatix.mthink.activity.TTTalkMainActivity;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.explore.ExploreItem;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.ItemComposeAttachPlace;
import com.lorsatix.mthink.ui.view.PanelGridMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** File picker, crop, map and place (job 35); real bitmaps for the crop and the map's picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperScreensTest extends AppTestBase {

    /**
     * Covers two picks in one room: an oversized file is refused, then a small file from the same
     * folder goes out.
     */
    @Test
    public void aFilePickedInAFolderReturnsToTheChat() throws Exception {
        // The download path is taken from the logged-in main activity, so login comes before the
        // test files are written.
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        connectMqtt();
        File folder = new File(FileLoader.getPublicDownloadPath(main.get()), "meeting-notes");
        folder.mkdirs();
        Files.write(new File(folder, "minutes.txt").toPath(), "Minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "recording.bin"), "rw")) {
            // setLength gives the file 21 × 1024 × 1024 = 22,020,096 bytes without writing any
            // content, just past the 20 MB size the error names.
            big.setLength(21L * 1024 * 1024);
        }

        // the chat with Park Seoyeon
        ChattActivity.openUserChat(main.get(), "103");
        ChattActivity room = (ChattActivity) startNext(main.get(), ChattActivity.class);

        // more than 20 MB is turned down with a message, and nothing is sent
        pickFile(room, "meeting-notes", "recording.bin");
        // shownText reads the whole decor view of the latest dialog, so the check holds whichever
        // view inside the dialog carries the message.
        assertTrue(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(room.getString(StringResourceIds.error_upload_file_size_over)));
        // Null here means no row in the room's adapter is a ChattFile with that name.
        assertNull(fileMessage(room, "recording.bin"));

        // the picker opens again in that folder, and the minutes go out
        pickFile(room, null, "minutes.txt");
        // Passing a null folder makes pickFile wait for minutes.txt at the picker's first listing,
        // which only succeeds if the picker reopened in meeting-notes; the wait then re-runs
        // fileMessage until the row exists and its msgState is 1.
        waitWithClock("the file in the room", () -> fileMessage(room, "minutes.txt") != null && fileMessage(room, "minutes.txt").msgState == 1);
        // The text is plain ASCII, so its 29 characters equal its 29 UTF-8 bytes, which fileSize
        // must match.
        assertEquals("Minutes of the Monday meeting".length(), fileMessage(room, "minutes.txt").fileSize);
    }

    /**
     * Follows a profile photo from gallery pick through crop and back to the settings screen.
     */
    @Test
    public void cropReturnsAnImageOfTheChosenSize() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        File photo = new File(main.get().getCacheDir(), "gallery-photo.jpg");
        // A 1200 × 800 solid-colour JPEG gives the crop a real, non-square source to decode.
        Bitmap picture = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // own profile > photo > from the gallery, which hands back the picture
        SettingsActivity.startMyInfo(main.get());
        SettingsActivity settings = (SettingsActivity) startNext(main.get(), SettingsActivity.class);
        settings.findViewById(ViewIds.user_photo_image).performClick();
        // The predicate accepts every item, so this taps the dialog list's first row.
        clickRow(ShadowDialog.getLatestDialog().findViewById(ViewIds.list_view), item -> true);
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        // Returning a file Uri as the gallery result makes settings start the crop, which the next
        // getNextStartedActivityForResult call picks up.
        Shadows.shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult cropRequest = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());

        // The crop screen is built from the exact intent settings started, so it sees whatever
        // extras settings put there; idling the main looper runs queued tasks before Done is
        // pressed.
        CropImageActivity crop = track(Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup()).get();
        ShadowLooper.idleMainLooper();
        crop.findViewById(ViewIds.btn_done).performClick();
        // The test polls until the crop activity is finishing rather than checking right after the
        // click.
        waitWithClock("the crop saved", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        Intent cropped = Shadows.shadowOf(crop).getResultIntent();
        // The saved image is read back with ImageIO from the path in the result Uri, so its real
        // pixel size is checked.
        BufferedImage result = ImageIO.read(new File(cropped.getData().getPath()));
        // Both sides must equal AppConfig.imageWidthSmall, so the 1200 × 800 source comes back
        // square.
        assertEquals(AppConfig.imageWidthSmall, result.getWidth());
        assertEquals(AppConfig.imageWidthSmall, result.getHeight());

        // back on the profile, the new photo waits to be saved
        Shadows.shadowOf(settings).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        // Once the cropped result reaches settings, the title bar's right button must be enabled.
        assertTrue(settings.findViewById(ViewIds.title_right_button).isEnabled());
    }

    /**
     * Follows a place from the composer's attach button through the map screen and back into the
     * post.
     */
    @Test
    public void aMapPositionReturnsAPlaceWithItsAddressToTheComposer() throws Exception {
        ActivityController<TTTalkMainActivity> main = track(login("minji.kim", "kim1234"));
        FeedComposeActivity.start(main.get());
        FeedComposeActivity compose = (FeedComposeActivity) startNext(main.get(), FeedComposeActivity.class);
        compose.findViewById(ViewIds.btn_attach_location).performClick();
        ShadowActivity.IntentForResult mapRequest = Shadows.shadowOf(compose).getNextStartedActivityForResult();
        // The same mapRequest intent is passed back to receiveResult later, so the composer must
        // accept the result under this request code.
        assertEquals(5, mapRequest.requestCode);

        MapActivity mapScreen = track(Robolectric.buildActivity(MapActivity.class, mapRequest.intent).setup()).get();
        GoogleMap map = ((MapFragment) mapScreen.getFragmentManager().findFragmentById(ViewIds.map_fragment)).getMap();
        assertEquals("the camera starts where the code says", 37.51718, map.getCameraPosition().a.a, 1e-9);
        Address address = new Address(Locale.KOREA);
        address.setAddressLine(0, "South Korea Seoul Gangnam-gu Teheran-ro 152");
        address.setCountryName("South Korea");
        address.setCountryCode("KR");
        // setFromLocation makes the shadow geocoder answer every reverse lookup with this one
        // address, so the text shown after the map moves is known in advance.
        Shadows.shadowOf(geocoderOf(mapScreen)).setFromLocation(Collections.singletonList(address));

        // the place search asks an outside host that cannot be reached here: no suggestions
        ListView suggestions = mapScreen.findViewById(ViewIds.list_place_view);
        // A one-element array lets the anonymous observer set a flag that the waitWithClock lambda
        // can read, since captured locals must be effectively final.
        boolean[] answered = new boolean[1];
        suggestions.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                // The search is treated as finished when the adapter is invalidated, not when it
                // merely changes.
                answered[0] = true;
            }
        });
        ((EditText) mapScreen.findViewById(ViewIds.edit_place_input)).setText("Teheran-ro");
        waitWithClock("the place search over", () -> answered[0]);
        assertEquals(0, suggestions.getAdapter().getCount());

        // the user drags the map to another spot
        map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(37.5006, 127.0364), 15f));
        // The shown text is expected to be the address line without its leading country name.
        TextView shown = mapScreen.findViewById(ViewIds.place_point_text);
        waitWithClock("the address of the spot", () -> "Seoul Gangnam-gu Teheran-ro 152".equals(shown.getText().toString()));
        // Tapping the point box sends the place back and finishes the map screen.
        mapScreen.findViewById(ViewIds.place_point_box).performClick();
        waitWithClock("the place sent back", mapScreen::isFinishing);

        // Result code and intent come straight from the map screen's shadow, so the composer gets
        // exactly what the map returned.
        Shadows.shadowOf(compose).receiveResult(mapRequest.intent, Shadows.shadowOf(mapScreen).getResultCode(),
                Shadows.shadowOf(mapScreen).getResultIntent());
        ViewGroup places = compose.findViewById(ViewIds.layout_attach_place);
        waitWithClock("the place in the post", () -> places.getChildCount() == 1);
        ItemComposeAttachPlace item = (ItemComposeAttachPlace) places.getChildAt(0);
        assertEquals("Seoul Gangnam-gu Teheran-ro 152", item.addressText.getText().toString());
        // The coordinates must equal the camera target set above, which shows the place is the
        // moved-to spot.
        TTTalkContent.FeedAttachPlace place = (TTTalkContent.FeedAttachPlace) item.getTag();
        assertEquals(37.5006, place.latitude, 1e-9);
        assertEquals(127.0364, place.longitude, 1e-9);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private static Geocoder geocoderOf(MapActivity screen) throws Exception {
        // Reflection reads the private geocoder field, so the stubbed answer reaches the very
        // Geocoder instance the map screen queries; a rename would throw NoSuchFieldException.
        Field geocoder = MapActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        return (Geocoder) geocoder.get(screen);
    }

    /**
     * Attach panel > file, then in the picker opens the folder (when given) and picks the file;
     * the picker's result goes back to the room.
     */
    private void pickFile(ChattActivity room, String folder, String name) throws InterruptedException {
        // Opens the attach panel and presses slot 3, the file button.
        room.findViewById(ViewIds.btn_attachement).performClick();
        panelButton(room, 3).performClick();
        // Runs main-looper tasks due within 300 ms so the picker's start request exists before it
        // is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        FilePickerActivity picker = track(Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup()).get();
        ListView files = picker.findViewById(ViewIds.list_view);
        // The first row to wait for is the folder when one is given, otherwise the file itself.
        String first = folder != null ? folder : name;
        waitWithClock("the folder listed", () -> hasRow(files, item -> first.equals(((ExploreItem) item).getName())));
        if (folder != null) {
            // Clicking a folder row opens it; clickRow idles the looper, so the next click sees
            // that folder's listing.
            clickRow(files, item -> folder.equals(((ExploreItem) item).getName()));
        }
        clickRow(files, item -> name.equals(((ExploreItem) item).getName()));
        picker.findViewById(ViewIds.btn_attach).performClick();
        // Attach must finish the picker at once; its result is then delivered to the room.
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(room).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** The file message with this name in the room's list, or null. */
    private static ChattFile fileMessage(ChattActivity room, String name) {
        // Before the list has an adapter the loop does not run and null is returned.
        Adapter list = ((ListView) room.findViewById(ViewIds.list_view)).getAdapter();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItem(i);
            // Rows of other types are skipped, and the first ChattFile with a matching name wins.
            if (item instanceof ChattFile && name.equals(((ChattFile) item).fileName)) {
                return (ChattFile) item;
            }
        }
        return null;
    }

    /** The button of the attach panel in the given slot (0 photo, 1 camera, 2 video, 3 file). */
    private static View panelButton(Activity activity, int slot) {
        // The tag must be an Integer equal to slot and the button must sit under a PanelGridMenu,
        // so ImageButtons with the same tag elsewhere are ignored.
        View found = find(activity.getWindow().getDecorView(), v -> v instanceof ImageButton && Integer.valueOf(slot).equals(v.getTag())
                && v.getParent() != null && isInside(v, PanelGridMenu.class));
        if (found == null) {
            throw new AssertionError("no panel button " + slot);
        }
        return found;
    }

    private static boolean isInside(View v, Class<?> type) {
        // Walks up the parents until one is not a View, such as the window root or null.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (type.isInstance(p)) {
                return true;
            }
        }
        return false;
    }

    private static View find(View root, Predicate<View> which) {
        // Depth-first search in pre-order: the root is tested before its children, and the first
        // match found is returned.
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

    static boolean hasRow(ListView list, Predicate<Object> which) {
        // The adapter is read again on every pass; a missing adapter gives false, and null items
        // never match.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && which.test(item)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the first row whose item matches, as a finger on the list does. */
    private static void clickRow(ListView list, Predicate<Object> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && which.test(item)) {
                // getView with a null convert view builds a fresh row, so the click listener
                // receives a view even for rows not laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Idling runs the click's queued effects before the caller goes on.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing row fails the test instead of passing silently.
        throw new AssertionError("no such row in the list");
    }
}
