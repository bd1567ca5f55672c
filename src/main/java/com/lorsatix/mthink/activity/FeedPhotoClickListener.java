package com.lorsatix.mthink.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.PhotoViewer;
import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

/**
 * Callback event class for responding to click event from ParallaxAdapter for Feed list
 */
class FeedPhotoClickListener implements FeedImageListener {
    final FeedListFragment fragment;

    FeedPhotoClickListener(FeedListFragment event_) {
        fragment = event_;
    }

    /**
     * Handle when the user clicks on user photo.
     * @param ivPhoto ImageView object for showing a user thumbnail
     * @param feedItem FeedItem object
     */
    @Override
    public void onUserPhotoClick(ImageView ivPhoto, Feed feedItem) {
        // For feedType 0 and 2 the sender is looked up as a user. Every other type opens the
        // channel screen for senderId.
        if (feedItem.feedType == 0 || feedItem.feedType == 2) {
            // senderId is userId
            final UserRecord user = fragment.store.getUser(feedItem.senderId);
            // An unknown user or an uncached bitmap makes the click do nothing.
            if (user != null) {
                Bitmap bitmap = fragment.feedSyncHelper.getDrawableBitmap(feedItem.senderId, ivPhoto);
                if (bitmap != null) {
                    final ProfileViewer photoViewer = ProfileViewer.getInstance();
                    photoViewer.attachActivity(fragment.activity);
                    photoViewer.showPhoto(fragment.glideManager, ivPhoto, bitmap, user);
                }
            }
        } else {
            // senderId is channelId
            ChannelActivity.start(fragment.activity, feedItem.senderId);
        }
    }

    /**
     * Only logs; the profile is not shown here.
     * @param ivPhoto ImageView object for showing a user thumbnail
     * @param feedItem FeedItem object
     */
    @Override
    public void onSenderPhotoClick(ImageView ivPhoto, Feed feedItem) {
        AppLogger.error("FeedListFragment", "onClickPhotoOriginal - not show the profile, feedType=" + feedItem.feedType);
    }

    /**
     * Open a file for the selected feed item type (image or video)
     * 
     * @param view ImageView to show an attachment item
     * @param feedItem Feed item that owns the attachment
     * @param attachment Attachment item, a photo or a video
     */
    @Override
    public void onAttachmentClick(ImageView view, Feed feedItem,
            TTTalkContent.FeedAttachment attachment) {
        try {
            // Only contentType 20 is cast to FeedAttachImage and opened in the photo viewer. Every
            // other type goes down the video path.
            if (attachment.getContentType() == 20) {
                Bitmap thumbnail = fragment.feedSyncHelper.getDrawableBitmap(
                        attachment.getEmail(), view);
                // The viewer is opened only when a cached thumbnail is available for the view.
                if (thumbnail != null) {
                    PhotoViewer photoViewer = PhotoViewer.getInstance();
                    photoViewer.attachActivity(fragment.activity);
                    photoViewer.openFeedImages(view, thumbnail, feedItem,
                            (TTTalkContent.FeedAttachImage) attachment, fragment.feedObserver);
                } else {
                    if (AppLogger.DEBUG) {
                        AppLogger.error("FeedListFragment", "onPhoto - thumbnail is NULL");
                    }
                }
            } else {
                // Off Wi-Fi the user is asked to confirm first. VideoOpenDialogListener plays the
                // video on the positive button.
                if (TextFormatter.isWifiConnected(fragment.activity) == false) {
                    OnButtonClickListener listener = new VideoOpenDialogListener(this,
                            attachment);

                    CustomDialog builder = MessageDialogBuilder.show(
                            fragment.activity, 0xFF0000FFL,
                            StringResourceIds.message_play_vide_question, listener);
                    builder.show();
                } else {
                    String uriStr = attachment.getEmail();
                    // The MIME type comes from the file extension with the dot removed, so ".mp4"
                    // gives "video/mp4". VideoOpenDialogListener builds it the same way.
                    final String vdoType = FileLoader.getFileExtension(
                            attachment.fileName).replace(".", "");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(uriStr), "video/" + vdoType);
                    fragment.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing activity for the intent, is only logged and the
            // click has no visible effect.
            AppLogger.debug("FeedListFragment",
                    "onBindViewHolder - Exception=" + e.getMessage(), e);
        }
    }
}
