/*
 * Opens the profile photo viewer for a tapped row of the member popup. The row's
 * MemberPopViewHolder, which the adapter binder sets as the view tag, supplies the data item and
 * the photo view. The activity's popType decides how the item is read. The bitmap shown in the
 * photo view is fetched through the activity's helper before the viewer displays it.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.CircleImageView;

/**
 * Object for handling clicking of the item of the member list.
 */
class MemberPopItemClickListener implements AdapterView.OnItemClickListener {
    final MemberPopActivity activity;

    MemberPopItemClickListener(MemberPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.log("MemberPopFragment", "onItemClick - position=" + position);
        MemberPopViewHolder holder = (MemberPopViewHolder)view.getTag();
        // A row without a holder or bound item has nothing to show.
        if (holder == null || holder.item == null) {
            return;
        }

        CircleImageView imageView = holder.photoView;
        switch (activity.popType) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 5 : {
                UserRecord user = (UserRecord)holder.item;
                Bitmap bitmap = activity.helper.getDrawableBitmap(user.userId, imageView);
                if (bitmap == null) {
                    return; // Nothing to do.
                }

                ProfileViewer profileViewer = ProfileViewer.getInstance();
                // The viewer comes from getInstance, so it is attached to this activity on every
                // tap before showing the photo.
                profileViewer.attachActivity(activity);
                profileViewer.showPhoto(activity.requestManager, imageView, bitmap, user);
                break;
            }
            case 4 : {
                UserRecord user = null;
                TTTalkContent.FeedRecipient recipient = (TTTalkContent.FeedRecipient)holder.item;
                // Only recipients of type 0 are looked up as users. For any other type, or an id
                // the store does not return, user stays null and the tap is ignored.
                if (recipient.recipientType == 0) {
                    user = activity.store.getUser(recipient.recipientId);
                }
                if (user == null) {
                    return; // Nothing to do.
                }

                Bitmap bitmap = activity.helper.getDrawableBitmap(user.userId, imageView);
                if (bitmap == null) {
                    return; // Nothing to do.
                }

                ProfileViewer profileViewer = ProfileViewer.getInstance();
                profileViewer.attachActivity(activity);
                profileViewer.showPhoto(activity.requestManager, imageView, bitmap, user);
                break;
            }
        }
    }
}
