package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;

import java.util.Calendar;

/**
 * One click handler for the feed compose screen: the title buttons and the attach buttons. The
 * pickers use the request codes that onActivityResult reads: 1 images, 2 camera, 3 video, 4 files
 * and 5 a place.
 */
class FeedComposeClickListener implements View.OnClickListener {
    final FeedComposeActivity activity;

    FeedComposeClickListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_left_button) {
            activity.onBackPressed2();
        } else if (id == ViewIds.title_right_button) {
            send();
        } else if (id == ViewIds.btn_attach_photo) {
            if (!activity.exceedsMaxPhotos(1)) {
                activity.pickImageFromGallery(1);
            }
        } else if (id == ViewIds.btn_attach_camera) {
            if (!activity.exceedsMaxPhotos(1)) {
                activity.mCameraUri = activity.pickPhotoFromCamera(2);
            }
        } else if (id == ViewIds.btn_attach_video) {
            activity.pickVideoFromGallery(3);
        } else if (id == ViewIds.btn_attach_file) {
            FilePickerActivity.startMultiPick(activity, 4);
        } else if (id == ViewIds.btn_attach_event) {
            // The screen keeps at most one event item, so a second tap only brings it into view.
            if (!activity.hasEventAttached()) {
                ItemComposeEvent itemComposeEvent = (ItemComposeEvent) activity.mInflater.inflate(Layout2.item_compose_event, null);
                itemComposeEvent.setOnComposeCalenderListener(activity.calendarListener);
                Calendar today = Calendar.getInstance();
                itemComposeEvent.setStartDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                activity.mAttachEventLayout.addView(itemComposeEvent);
            }
            activity.scrollToView(activity.mAttachEventLayout);
        } else if (id == ViewIds.btn_attach_location) {
            MapActivity.startForResult(activity, 5);
        }
    }

    /**
     * Recipients and text are required. An edited feed goes through sendFeed, which closes the
     * screen from FeedUpdateCallback. A new feed is stored and handed to the post sender, its hash
     * tags are kept for auto-completion, the draft is dropped and the screen closes.
     */
    private void send() {
        activity.mRecipientEdit.setShortDisplayMode(true);
        activity.hideKeyboard();

        TTTalkContent.FeedRecipient[] recipients = activity.mRecipientEdit.getRecipients();
        if (recipients == null || recipients.length == 0) {
            MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.error_empty_recipient, null).show();
            return;
        }
        String message = activity.mMessageEdit.getTagText();
        if (TextUtils.isEmpty(message)) {
            MessageDialogBuilder.show(activity, 4278190080L, StringResourceIds.feed_compose_message_empty, null).show();
            return;
        }
        String[] hashTags = activity.mMessageEdit.getHashTags();

        if (activity.hasFeed()) {
            activity.sendFeed(recipients, message, hashTags);
        } else {
            FeedUploadState feedUploadState = activity.buildSendRequest(recipients, message, hashTags);
            activity.settings.sendPost(activity, activity.mGroupId, feedUploadState);
            activity.sendFeedRequest(hashTags);
            activity.draftDiscarded = true;
            activity.onBackPressed2();
        }
    }
}
