/*
 * Base activity for the app's screens: onCreate pushes each instance onto the shared ActivityStack
 * and inflates the layout the subclass names in getLayoutId, and onDestroy marks it destroyed and
 * removes it again. The resumed flag follows the start, resume, pause and stop callbacks and backs
 * isForeground, while isAlive combines the destroyed flag with isFinishing. Memory callbacks are
 * passed on to Glide. Protected helpers size title buttons and launch choosers for gallery images,
 * camera photos and videos under a request id the caller gives.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

public abstract class TTTalkActivity extends FragmentActivity
{
    protected static long lastId = -1L;
    protected static int defaultId = -1;

    /**
     * Copies defaultId's value, -1, when the class is initialised; later changes to defaultId do
     * not reach DEFAULT_ID or getId.
     */
    public static final int DEFAULT_ID = defaultId;

    protected ActivityStack eventBus = ActivityStack.getInstance();
    /**
     * Set true by both onStart and onResume and false by both onPause and onStop, so it is already
     * true between onStart and onResume.
     */
    protected boolean resumed = false;
    private boolean destroyed = false;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus.push(this);
        setContentView(getLayoutId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        // Set before the activity leaves the stack, so isAlive reports false from this point on.
        destroyed = true;

        eventBus.remove(this);
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Glide's memory use is trimmed to match the system level; onLowMemory below clears it
        // entirely.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Glide.get(this).clearMemory();
    }

    /**
     * These default hooks do nothing or return fixed values: getId gives -1 and getTitleText gives
     * null.
     */
    public void onFragmentAttached(TTTalkFragment fragment) {
    }

    public int getId() {
        return DEFAULT_ID;
    }

    public String getTitleText() {
        return null;
    }

    public void onBackPressed2() {
        return;
    }

    public boolean isForeground() {
        return resumed;
    }

    public boolean isAlive() {
        return !destroyed && !isFinishing();
    }

    protected void setButtonText(Button btn, int stringId){
        setViewSize(btn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setPadding(DisplayUtil.dpToPx(8.0F), 0, DisplayUtil.dpToPx(8.0F), 0);

        btn.setBackgroundResource(android.R.color.transparent);
        btn.setText(stringId);
    }

    /**
     * The view must already have layout params, since getLayoutParams' result is changed and set
     * back without a null check.
     */
    protected void setViewSize(View view, int w, int h){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    protected void pickImageFromGallery(int requestId) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        // Both branches allow non-local sources; multiple selection is also requested only when
        // isJellyBean holds.
        if (AppConfig.isJellyBean()) {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        }
        startActivityForResult(Intent.createChooser(intent, getText(StringResourceIds.popup_title_pick_choose_photo)), requestId);
    }

    /**
     * Returns the file Uri passed as EXTRA_OUTPUT so the caller can find the photo when the result
     * arrives; returns null when no picture path is available or no activity can be found.
     */
    protected Uri pickPhotoFromCamera(int requestId) {
        try {
            File imagePath = FileLoader.generatePicturePath(TTTalkApplication.appContext);
            if (imagePath != null) {
                Uri output = Uri.fromFile(imagePath);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                startActivityForResult(Intent.createChooser(intent, getText(StringResourceIds.popup_title_pick_choose_photo)), requestId);
                return output;
            }
        } catch (ActivityNotFoundException ex) {
            AppLogger.info("MTHINK", "pickPhotoFromCamera - ActivityNotFoundException", ex);
        }

        return null;
    }

    protected void pickVideoFromGallery(int requestId) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);

            startActivityForResult(Intent.createChooser(intent, getText(StringResourceIds.popup_title_pick_choose_video)), requestId);
        } catch (ActivityNotFoundException ex) {
            AppLogger.info("MTHINK", "doPickVideoFromGallery - ActivityNotFoundException", ex);
        }
    }
}
