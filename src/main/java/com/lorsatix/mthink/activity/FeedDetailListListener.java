package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

/**
 * FeedDetailFragment callback listener for FeedHashTagActivity.
 */
class FeedDetailListListener implements FeedDetailCallback {
    /**
     * Detail-view callbacks on the hashtag screen. Only close and the hashtag path have an effect.
     */
    final FeedHashTagActivity activity;

    FeedDetailListListener(FeedHashTagActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClose(FeedDetailFragment fragment) {
        // user can close the detail view
        activity.onBackPressed();
    }

    @Override
    public void onCommentSelected(FeedDetailFragment fragment, String comment) {
        // no action for comment
    }

    /**
     * The string received here is used as a hash tag and opens a new feed list for it.
     */
    @Override
    public void onCommentLongPress(FeedDetailFragment fragment, String hashTag) {
        // once the hash tag is clicked from detail view, send it to new list view
        // then try to search the feed items.
        FeedListFragment nextFragment = FeedListFragment.newInstanceForHashtag(hashTag);
        // Same wiring as a hashtag retry from a list, so the new list keeps reporting to the
        // activity.
        nextFragment.setFeedListCallback(activity.feedListener);
        activity.fragmentPager.push(nextFragment,
                AnimRes.slide_to_left, AnimRes.slide_zoom_out);

    }

}
