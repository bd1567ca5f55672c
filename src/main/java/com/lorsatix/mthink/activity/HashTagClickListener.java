/*
 * Reacts to a tapped hashtag by calling onRetryFeed on the fragment's feedListCallback. In
 * FeedHashTagListListener that call pushes a new FeedListFragment for the tag.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.hashtag.TagClickListener;

class HashTagClickListener implements TagClickListener {
    final FeedListFragment fragment;

    HashTagClickListener(FeedListFragment event_) {
        fragment = event_;
    }

    @Override
    public void onTagClicked(String tagStr) {
        // Empty tags, and the tag this fragment already lists, are logged and skipped, so tapping
        // the current tag does not open the same list again.
        if (!TextUtils.isEmpty(tagStr) && !tagStr.equals(fragment.hashtag)) {
            if (AppLogger.DEBUG) {
                AppLogger.debug("FeedListFragment",
                        "mOnTagHashClickListener.onClick - hashTag=" + tagStr);
            }
            // With no callback set, the tap does nothing.
            if (fragment.feedListCallback != null) {
                fragment.feedListCallback.onRetryFeed(fragment, tagStr);
            }
        } else {
            AppLogger.error("FeedListFragment",
                    "mOnTagHashClickListener.onClick - same tag so skip!!, hashTag=" + tagStr);
        }
    }
}
