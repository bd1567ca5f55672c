package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.Feed;

/**
 * FeedListFragment callback listener for FeedHashTagActivity.
 */
class FeedHashTagListListener implements FeedListCallback {
    /**
     * On the hashtag screen only refresh, opening an item, opening comments and hashtag retry do
     * anything. The remaining callbacks are deliberately empty.
     */
    final FeedHashTagActivity activity;

    FeedHashTagListListener(FeedHashTagActivity activity_) {
        activity = activity_;
    }

    @Override
    public void refreshFeeds(FeedListFragment fragment) {
        // Refreshing here leaves the hashtag screen instead of reloading it.
        activity.onBackPressed();
    }

    @Override
    public void loadMoreFeeds(FeedListFragment fragment) {
        // no action in this case
    }

    @Override
    public void refreshFeedsByKey(FeedListFragment fragment, String feedId) {
        // no action in this case
    }

    @Override
    public void loadMoreFeedsByKey(FeedListFragment fragment, String feedId) {
        // no action in this case
    }

    @Override
    public void onLikeFeed(FeedListFragment fragment, String feedId) {
       // no action in this case
    }

    @Override
    public void onUnlikeFeed(FeedListFragment fragment, String feedId) {
       // no action in this case
    }

    @Override
    public void onShareFeed(FeedListFragment fragment, String feedId) {
       // no action in this case
    }

    @Override
    public void onCommentFeed(FeedListFragment fragment, String feedId) {
       // no action in this case
    }

    @Override
    public void refreshFeedItem(FeedListFragment fragment, String hashTag, Feed feed) {
        // open a new detail view for the feed
        FeedDetailFragment nextFragment = FeedDetailFragment.createForHashtag(feed.feedType,
                feed.feedId, fragment.getHashtag());
        // Events from the new detail view go to the activity's pageListener.
        nextFragment.setListener(activity.pageListener);
        // Replaces the current page in the pager and animates the new page in from the right.
        activity.fragmentPager.push(nextFragment,
                AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    /**
     * Comments open as a separate activity rather than as a pager page.
     */
    @Override
    public void loadMoreFeedItem(FeedListFragment fragment, String hashTag, Feed feed) {
        // open the comment screen of the feed
        FeedDetailActivity.startComments(activity, hashTag, feed.feedType, feed.feedId);

    }

    @Override
    public void onDeleteFeed(FeedListFragment fragment, String feedId) {
       // no action in this case
    }

    @Override
    public void onRetryFeed(FeedListFragment fragment, String hashTag) {
        // open a new list view for the clicked hash tag
        // then try to search the feed items.
        FeedListFragment nextFragment = FeedListFragment.newInstanceForHashtag(hashTag);
        // The new list shares the activity's feedListener, so tapping a tag in it can chain into
        // yet another list.
        nextFragment.setFeedListCallback(activity.feedListener);
        activity.fragmentPager.push(nextFragment,
                AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }
}
