/*
 * Answers feed-list fragment callbacks for the main activity. Most hooks are empty, and the rest
 * open screens. onDeleteFeed opens compose, onRetryFeed opens the hashtag screen for the key,
 * refreshFeedItem opens the feed detail, and loadMoreFeedItem opens the comments view, the last
 * two using the feed's type and id. loadMoreFeeds clears the badge on the tab of type 0.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.view.TabItemView;

class FeedListListener
implements FeedListCallback {
    final TTTalkMainActivity activity;

    FeedListListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshFeeds(FeedListFragment feedListFragment) {
    }

    @Override
    public void loadMoreFeeds(FeedListFragment feedListFragment) {
        // Only a positive stored count changes anything; zero or a negative count leaves the badge
        // as it is.
        int n = this.activity.badgeStore.getTotalStoredCount();
        if (n > 0) {
            int n2 = this.activity.getTabPosition(0);
            // Passes the negative of the stored count, for example -5 when it is 5. The badge is
            // then set from the value getTotalStoredCount returns after that update, not from a
            // locally computed number.
            this.activity.badgeStore.addTotalCount(-n);
            ((TabItemView)this.activity.tabLayout.getTabView(n2)).setBadgeNumber(this.activity.badgeStore.getTotalStoredCount());
        }
    }

    @Override
    public void refreshFeedsByKey(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void loadMoreFeedsByKey(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void onLikeFeed(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void onUnlikeFeed(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void onShareFeed(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void onCommentFeed(FeedListFragment feedListFragment, String key) {
    }

    @Override
    public void onDeleteFeed(FeedListFragment feedListFragment, String key) {
        FeedComposeActivity.start(this.activity);
    }

    @Override
    public void onRetryFeed(FeedListFragment feedListFragment, String key) {
        FeedHashTagActivity.start(this.activity, key);
    }

    @Override
    public void refreshFeedItem(FeedListFragment feedListFragment, String key, Feed feed) {
        FeedDetailActivity.startFeedDetail(this.activity, feed.feedType, feed.feedId);
    }

    @Override
    public void loadMoreFeedItem(FeedListFragment feedListFragment, String key, Feed feed) {
        FeedDetailActivity.startComments(this.activity, key, feed.feedType, feed.feedId);
    }
}
