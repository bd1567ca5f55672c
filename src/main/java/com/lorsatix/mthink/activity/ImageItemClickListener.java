/*
 * Opens the shared profile photo viewer when a member row is tapped, reusing the bitmap already
 * shown in that row's photo view.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.ui.view.CircleImageView;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChattActivity activity;

    ImageItemClickListener(ChattActivity chattActivity) {
        this.activity = chattActivity;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int which, long l) {

        // Rows built by MemberListViewProvider carry a UserViewHolder as their tag; a view without
        // one is ignored.
        UserViewHolder viewHolder = (UserViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }

        CircleImageView imageView = viewHolder.photo;
        // bitmapPool supplies the bitmap by the row user's id. If there is none, no viewer opens.
        final Bitmap imageSource = activity.bitmapPool.getDrawableBitmap(viewHolder.item.userId, imageView);
        if (imageSource == null) {
            return;
        }

        ProfileViewer imageProfile = ProfileViewer.getInstance();
        // The shared viewer is attached to this activity on every tap before it shows the photo.
        imageProfile.attachActivity(activity);
        imageProfile.showPhoto(activity.requestManager, imageView, imageSource, viewHolder.item);
    }

}
