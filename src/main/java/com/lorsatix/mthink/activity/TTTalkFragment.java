/*
 * Base fragment that implements FeedListener with empty callbacks and supplies helpers its
 * subclasses share: button sizing and styling, snackbar setup, recursive release of a view tree's
 * drawables, launching image pickers or the camera, and starting background work for a feed. The
 * picker and camera helpers start activities for a result, so the chosen images come back later
 * through the fragment's onActivityResult under the request code the caller passed in. The static
 * saved timestamp and index are shared by every instance of this class and its subclasses, while
 * position belongs to each instance.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.Style;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.FeedListener;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;
import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

import java.io.File;

public class TTTalkFragment extends Fragment implements FeedListener {

    /**
     * Static, so one value is shared by all fragments of this type; -1 is the starting value
     * before anything is saved.
     */
    protected static long savedTimestamp = -1;
    protected static int savedIndex = -1;
    
    /**
     * Initialized from savedIndex during class initialization, and savedIndex is declared first,
     * so NO_INDEX is -1. Later writes to savedIndex do not change it, because it is a copy taken
     * once.
     */
    public static final int NO_INDEX = savedIndex;
    HashTagParser hashtagController = new HashTagParser();

    /**
     * Per-instance position, 0 after construction and changed only through setPosition.
     */
    private int position;
    
    public TTTalkFragment(){
        super();
        position=0;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Default answers for subclasses to override: ready is true, the default index is NO_INDEX
     * (-1), and editing is off.
     */
    public boolean isReady() {
        return true;
    }
    
    public int getDefaultIndex() {
        return NO_INDEX;
    }
    
    public boolean isEditable() {
        return false;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Every FeedListener callback from here down is empty, so a subclass overrides only the events
     * it cares about and ignores the rest.
     */
    @Override
    public void onUnreadFeedCountChanged(TaskRegistry registry) {

    }

    @Override
    public void onNotificationsMarkedRead(TaskRegistry registry) {

    }

    @Override
    public void onUsersRefresh(TaskRegistry registry) {

    }

    @Override
    public void onFeedListReset(TaskRegistry registry) {

    }

    @Override
    public void onNoticeRead(TaskRegistry registry, String id) {

    }

    @Override
    public void onFlaggedEvent(TaskRegistry registry, int type, String id, boolean value) {

    }

    @Override
    public void onTimedEvent(TaskRegistry registry, int type, String feedId, long clientId, int subType) {

    }

    @Override
    public void onUnreadNoticeCountChanged(TaskRegistry registry) {

    }

    @Override
    public void onPendingPollCountChanged(TaskRegistry registry) {

    }

    @Override
    public void onStringBoolEvent(TaskRegistry registry, String flagName, boolean value, int mask) {

    }

    @Override
    public void onMembersChanged(TaskRegistry registry, UserRecord[] users) {

    }

    @Override
    public void onMessage(TaskRegistry registry, String type, Feed feed) {

    }

    @Override
    public void onMessagesFor(TaskRegistry registry, String type, final Feed[] feeds) {

    }

    @Override
    public void onMessageAdded(TaskRegistry registry, Feed feed) {

    }

    @Override
    public void onMessageRemoved(TaskRegistry registry, Feed feed) {

    }

    @Override
    public void onMessagesRemoved(TaskRegistry registry, String type, Feed[] feeds) {

    }

    @Override
    public void onGroupsChanged(TaskRegistry registry, Group[] groups) {

    }

    @Override
    public void onCountUpdated(TaskRegistry registry, int count) {

    }

    @Override
    public void onFolderAdded(TaskRegistry registry, ChattRoom room) {

    }

    @Override
    public void onFolderUpdated(TaskRegistry registry, ChattRoom room) {

    }

    @Override
    public void onFolderRemoved(TaskRegistry registry, ChattRoom room) {

    }

    @Override
    public void onPollAdded(TaskRegistry registry, TTTalkContent.Poll poll) {

    }

    @Override
    public void onPollUpdated(TaskRegistry registry, TTTalkContent.Poll poll) {

    }

    @Override
    public void onPollRemoved(TaskRegistry registry, TTTalkContent.Poll poll) {

    }

    @Override
    public void onBoolEvent(String action, boolean result) {

    }

    @Override
    public void onStringEvent(TaskRegistry registry, String type) {

    }

    @Override
    public void onSettingChanged(int count) {

    }

    @Override
    public void onIntEventB(int progress) {

    }

    @Override
    public void onRoomInfo(TaskRegistry registry, String id, FeedUploadState feedUploadState) {

    }

    @Override
    public void onChannelsChanged(TaskRegistry registry, TTTalkContent.Channel[] channels) {

    }

    @Override
    public void onExtendMenusChanged(TaskRegistry registry, TTTalkContent.ExtendMenu[] extendMenus) {

    }

    @Override
    public void onError(ErrorResponse errorResponse) {

    }

    @Override
    public void onItemsChanged(TaskRegistry registry, ChatRoomEntry[] entries) {

    }

    @Override
    public void onNoticeDeleted(TaskRegistry registry, String id) {

    }

    @Override
    public void onPollRead(TaskRegistry registry, String id) {

    }

    @Override
    public void onSyncState(int state) {

    }

    /**
     * Sizes the button to wrap its content at full height and gives it a transparent,
     * padded text look.
     */
    protected void setupButton(Button btn, int resId) {
        // Width wraps the text and height fills the parent; setLayoutSize needs the button to
        // already have layout params.
        setLayoutSize(btn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding = DisplayUtil.dpToPx(8.0F);
        // Horizontal padding only; the vertical padding is zero because the height already matches
        // the parent.
        btn.setPadding(padding, 0, padding, 0);
        btn.setBackgroundResource(android.R.color.transparent);
        btn.setText(resId);
    }

    protected void setLayoutSize(View v, int width, int height) {
        // Reads the view's existing params and writes them back, so the view must already carry
        // layout params, for example from being inflated into a parent. Calling setLayoutParams
        // again makes the view pick up the new size.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }

    /**
     * Passes the Material single-line mobile style, messageRes, resourceId and listener to the
     * snackbar in that order, then makes the final no-argument call.
     */
    protected void showSnackBar(SnackBar snackbar, int messageRes, int resourceId, SnackBarListener listener) {
        snackbar.a(Style.Material_Widget_SnackBar_Mobile_Single);
        snackbar.b(messageRes);
        snackbar.g(resourceId);
        snackbar.a(listener);
        snackbar.a();
    }

    /**
     * Releases backgrounds and image drawables of the whole view tree.
     */
    protected void recycleView(View root) {
        // A null root ends the recursion quietly, so callers can pass a view that may not exist.
        if (root == null) {
            return;
        }
        // setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable path.
        if (AppConfig.isJellyBean()) {
            root.setBackground(null);
        } else {
            root.setBackgroundDrawable(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            int childCount = parent.getChildCount();
            // Children are cleared before they are removed, so each subtree is still reachable
            // while its drawables are released.
            for (int i = 0; i < childCount; i++) {
                recycleView(parent.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, because its
            // adapter manages its children, so it keeps them.
            if (!(root instanceof AdapterView<?>)) {
                parent.removeAllViews();
            }
        }
        // ImageView is not a ViewGroup, so its image is dropped here after its background has been
        // cleared above.
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    protected void pickImages(int requestCode) {
        Intent chooseIntent = new Intent();
        chooseIntent.setAction(Intent.ACTION_GET_CONTENT);
        chooseIntent.setType("image/*");
        // Both branches allow non-local content; only the JellyBean branch also asks for multiple
        // selection.
        if(AppConfig.isJellyBean()) {
            chooseIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            chooseIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        }
        // The chooser title comes from a string resource; the picked images return to this
        // fragment's onActivityResult with requestCode.
        startActivityForResult(Intent.createChooser(chooseIntent, getText(StringResourceIds.popup_title_pick_choose_photo)), requestCode);
    }
    
    protected void pickImage(int requestCode) {
        Intent chooseIntent = new Intent();
        chooseIntent.setAction(Intent.ACTION_GET_CONTENT);
        chooseIntent.setType("image/*");
        if(AppConfig.isJellyBean()) {
            chooseIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            // Same as pickImages, but the JellyBean branch explicitly asks for a single image.
            chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        } else {
            chooseIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        }
        startActivityForResult(Intent.createChooser(chooseIntent, getText(StringResourceIds.popup_title_pick_choose_photo)), requestCode);
    }
    
    protected Uri takePhotoFromCamera(int requestCode) {
        try{
            // If no file is created, nothing is launched and the method returns null.
            final File photo = FileLoader.createImageFile(TTTalkApplication.appContext);
            if (photo != null) {
                final Uri photoUri = Uri.fromFile(photo);
                final Intent chooseIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this URI. The result
                // intent may not carry the image, so the caller keeps the returned Uri to find the
                // photo.
                chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(Intent.createChooser(chooseIntent, getText(StringResourceIds.popup_title_pick_choose_photo)), requestCode);
                return photoUri;
            }
        }catch(ActivityNotFoundException e){
            // When no activity can take the intent, the error is logged and the method falls
            // through to return null.
            AppLogger.error("MTHINK", "pickPhotoFromCamera - ActivityNotFoundException", e);
        }
        return null;
    }
    /**
     * Wraps a ShareFeedRunnable built from this fragment and the feed, and returns whatever
     * CancellableTask.runInBackground gives back for that work.
     */
    protected CancellableTask createLoadTask(Feed feed) {
        Runnable work = new ShareFeedRunnable(this, feed);

        return CancellableTask.runInBackground(work);
    }
}
