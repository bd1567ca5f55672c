/*
 * Lets a FeedListFragment hand feed actions to its host: full refreshes and paging, each plain,
 * filtered by a keyword or tied to one feed, plus like, unlike, share, comment, delete and retry
 * for a single feed id, with the asking fragment passed on every call.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Feed;

public interface FeedListCallback
{
    void refreshFeeds(FeedListFragment fragment);
    
    void refreshFeedsByKey(FeedListFragment fragment, String keyword);
    
    void refreshFeedItem(FeedListFragment fragment, String feedId,
            Feed item);
    
    void loadMoreFeeds(FeedListFragment fragment);
    
    void loadMoreFeedsByKey(FeedListFragment fragment, String keyword);
    
    void loadMoreFeedItem(FeedListFragment fragment, String feedId,
            Feed item);
    
    void onLikeFeed(FeedListFragment fragment, String feedId);
    
    void onUnlikeFeed(FeedListFragment fragment, String feedId);
    
    void onShareFeed(FeedListFragment fragment, String feedId);
    
    void onCommentFeed(FeedListFragment fragment, String feedId);
    
    void onDeleteFeed(FeedListFragment fragment, String feedId);
    
    void onRetryFeed(FeedListFragment fragment, String feedId);
}
