package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxDeleteListener;

/**
 * Told when an attached image left the compose image list (ItemClickListener removes it). The
 * list view is hidden once no image is left.
 */
class ImageDeleteListener implements ParallaxDeleteListener {
    final FeedComposeActivity activity;

    ImageDeleteListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDeleted(Object item, int position) {
        if (AppLogger.enabled) {
            AppLogger.debug("FeedComposeActivity", "onItemDeleted - position=" + position + ", left=" + activity.mImageList.size());
        }
        if (activity.mImageList.isEmpty()) {
            activity.mImageRecycler.setVisibility(android.view.View.GONE);
        }
    }
}
