/*
 * Handles a tap on a member row by showing that member's photo in the profile viewer, using the
 * holder MemberItemFactory tags onto each row.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.logging.AppLogger;

class MemberListProfileClickListener implements AdapterView.OnItemClickListener {
    private static final String TAG = "MemberListFragment";

    final MemberListFragment fragment;

    MemberListProfileClickListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        MemberItemViewHolder holder = (MemberItemViewHolder) view.getTag();
        // A row without a holder is logged as an error and the tap is ignored.
        if (holder == null) {
            AppLogger.error(TAG, "onItemClick - position=" + position
                    + ", holder is NULL Excepton");
            return;
        }

        if (AppLogger.enabled) {
            AppLogger.debug(TAG, "onItemClick - position=" + position
                    + ", isGroupMember=" + holder.isGroupMember());
        }
        // The bitmap is taken from the row's own photo view, keyed by the member id that bindView
        // stored on the holder; a null bitmap skips the viewer, so tapping a row whose image is
        // not ready does nothing.
        Bitmap photo = fragment.idSet.getDrawableBitmap(holder.member.userId, holder.photoImage);
        if (photo != null) {
            ProfileViewer profileViewer = ProfileViewer.getInstance();
            profileViewer.attachActivity(fragment.activity);
            profileViewer.showPhoto(fragment.imageLoader, holder.photoImage, photo, holder.member);
        }
    }
}
