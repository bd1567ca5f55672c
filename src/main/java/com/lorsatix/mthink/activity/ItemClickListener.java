/*
 * Removes an attached image when its tile in the image list is tapped, hides the list when it
 * becomes empty, and deletes the image's local file.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class ItemClickListener implements ParallaxItemListener {
    final FeedComposeActivity activity;

    ItemClickListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        if (AppLogger.enabled)
            AppLogger.debug("FeedComposeActivity", "onItemClick - onClick item");
        // Taps are ignored while the right button is disabled; the image load tasks in this
        // package enable it again when they finish.
        if (!activity.mRightButton.isEnabled()) {
            AppLogger.error("FeedComposeActivity", "onItemClick - mTitleRightButton is disable, skip !!!");
            return;
        }
        // Every holder from this list is cast to AttachImageViewHolder.
        final TTTalkContent.FeedAttachImage image = ((AttachImageViewHolder) holder).image;
        // An image no longer in mImageList is left alone, so a repeated tap does not delete its
        // file again.
        if (activity.mImageList.contains(image)) {
            activity.mImageAdapter.removeItem(image);
            if (activity.mImageList.isEmpty()) {
                activity.mImageRecycler.setVisibility(View.GONE);
            }

            image.deleteLocalFile();
        }

    }
}
