/*
 * Opens the profile photo viewer for one member when their avatar is tapped, using the member's
 * stored record and the bitmap currently drawn in the tapped image.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.CircleImageView;

class MemberListAvatarClickListener implements View.OnClickListener {
    final MemberItemFactory factory;
    private final String memberId;

    MemberListAvatarClickListener(MemberItemFactory factory, String memberId) {
        this.factory = factory;
        this.memberId = memberId;
    }

    @Override
    public void onClick(View view) {
        CircleImageView imageView = (CircleImageView) view;
        UserRecord user = factory.fragment.store.getUser(memberId);
        Bitmap photo = factory.fragment.idSet.getDrawableBitmap(memberId, imageView);
        // Without a bitmap the tap does nothing; otherwise the shared viewer is attached to the
        // fragment's activity before the photo is shown.
        if (photo != null) {
            ProfileViewer profileViewer = ProfileViewer.getInstance();
            profileViewer.attachActivity(factory.fragment.activity);
            profileViewer.showPhoto(factory.fragment.imageLoader, imageView, photo, user);
        }
    }
}
