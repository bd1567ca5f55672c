/*
 * Reacts to taps inside ChattActivity's chat rows: avatars open a profile viewer, names insert a
 * mention into the input box, photos open the photo viewer over the activity's message list,
 * videos and local files go to an outside app through ACTION_VIEW, and remote files ask before
 * download. Selecting a message shows a popup with copy and delete for text, or delete only
 * otherwise, placed on the sender's side. Helper listeners such as CopyDeleteMenuListener and
 * DownloadConfirmListener keep a reference back to this object to reach the activity.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChattText;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class ChattItemClickListener implements ChatItemListener {
    final ChattActivity activity;

    ChattItemClickListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarSelected(ImageView view, String email) {
        // A user not found in dataSet is only logged, and no profile is shown.
        UserRecord data = activity.dataSet.getUser(email);
        if (data == null) {
            AppLogger.logError("ChattActivity", "onClickUser - user is NULL!!!");
            return;
        }

        Bitmap bitmap = activity.bitmapPool.getDrawableBitmap(email, view);
        // The profile viewer opens only when bitmapPool already returns the avatar bitmap;
        // otherwise the tap does nothing.
        if (bitmap != null) {
            ProfileViewer dialog = ProfileViewer.getInstance();
            dialog.attachActivity(activity);
            dialog.showPhoto(activity.requestManager, view, bitmap, data);
        }
    }

    @Override
    public void onNameSelected(View view, String name) {
        // A null or empty name inserts nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The mention goes in at the cursor start; for name "team" the text "@team " is inserted,
        // the trailing space letting typing continue as a new word.
        activity.inputText.getEditableText().insert(activity.inputText.getSelectionStart(), String.format("@%s ", name));
    }

    @Override
    public void onImageSelected(View view, ChattPhoto content) {
        try {
            ImageView imageView = (ImageView) view;
            // The photo's email value is the bitmap pool key, as for avatars; without a thumbnail
            // the viewer stays closed and the case is logged only in debug or trace mode.
            String thumbUri = content.getEmail();
            Bitmap thumbnail = activity.bitmapPool.getDrawableBitmap(thumbUri, imageView);
            if (thumbnail != null) {
                PhotoViewer viewer = PhotoViewer.getInstance();
                viewer.attachActivity(activity);
                viewer.openImageList(imageView, thumbnail, activity.messages, content, activity.photoViewerListener);
            } else {
                if (AppLogger.debugEnabled || AppLogger.traceEnabled) {AppLogger.logError("ChattActivity", "onClickPhoto - thumbnail is NULL");}
            }

        } catch (Exception e) {
            AppLogger.logException("ChattActivity", "onClickPhoto - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onVideoSelected(View view, ChatVideo content) {
        try {
            String videoUri = content.getVideoUrl();
            // The type comes from the file extension with any dot removed, so "clip.mp4" gives
            // "video/mp4"; a failure, including no app to play it, is only logged.
            String fileExt = FileLoader.getFileExtension(content.fileName);
            fileExt = fileExt.replace(".", "");

            Intent playIntent = new Intent(Intent.ACTION_VIEW);
            playIntent.setDataAndType(Uri.parse(videoUri), "video/" + fileExt);
            activity.startActivity(playIntent);
        } catch (Exception e) {
            AppLogger.logException("ChattActivity", "onClickVideo - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onFileSelected(View view, ChattFile content) {
        // Files with preview text open inside the app in TextViewFragment, keyed by room topic and
        // message id; other files need a local copy for an outside app.
        if (content.hasPreviewText() == true) {

            TextViewFragment textViewFragment = TextViewFragment.newInstance(activity.room.topic, content.msgId);
            textViewFragment.setListener(new TextViewCallback(this));
            activity.fragmentSwitcher.show(textViewFragment, AnimRes.slide_from_bottom, AnimRes.hold);

        } else {

            if (content.hasLocalFile()) {
                try {
                    // The MIME type is guessed from the file name; only ActivityNotFoundException
                    // is caught here, and it shows the not-open dialog.
                    String mimeType = FileLoader.getMimeType(content.fileName);

                    if (AppLogger.debugEnabled || AppLogger.traceEnabled) {
                        AppLogger.logDebug("ChattActivity", "onFile - LocalPath=" + content.getFileUri());
                        AppLogger.logDebug("ChattActivity", "onFile - mFilaName=" + content.fileName + ", mimeType=" + mimeType);
                    }

                    // Open the local file directly
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setDataAndType(Uri.parse(content.getFileUri()), mimeType);
                    // New document task and read permission on the file URI
                    newIntent.addFlags(524289);

                    activity.startActivity(newIntent);

                } catch (ActivityNotFoundException e) {
                    // Cannot find activity to open this file
                    MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_attached_file_not_open, null).show();
                }
            } else {
                // With no local copy the user is asked first, and DownloadConfirmListener queues
                // the download on confirm.
                MessageDialogBuilder.show(activity, 4278190335L, StringResourceIds.feed_deatil_download_file_question, new DownloadConfirmListener(this, content)).show();
            }
        }


    }

    @Override
    public void onMessageSelected(View view, ChattMessage data) {
        // contentType 1 is the only type cast to ChattText and the only one offering copy.
        if (data.contentType == 1) {

            ChattText message = (ChattText) data;

            PopupMenu popup = new PopupMenu(activity);
            popup.addItem(new PopupMenuItem(StringResourceIds.action_copy));
            popup.addItem(new PopupMenuItem(StringResourceIds.action_delete));
            popup.setOnItemClickListener(new CopyDeleteMenuListener(this, message, data));
            // A message whose sender id equals userSecret gets its popup on the right, any other
            // on the left.
            if (activity.userSecret.equals(data.senderId)) {
                popup.showAtGravity(view, Gravity.RIGHT);
            } else {
                popup.showAtGravity(view, Gravity.LEFT);
            }
        } else {
            PopupMenu popup = new PopupMenu(activity);
            popup.addItem(new PopupMenuItem(StringResourceIds.action_delete));
            popup.setOnItemClickListener(new DeleteMenuListener(this, data));
            if (activity.userSecret.equals(data.senderId)) {
                popup.showAtGravity(view, Gravity.RIGHT);
            } else {
                popup.showAtGravity(view, Gravity.LEFT);
            }
        }

    }
}
