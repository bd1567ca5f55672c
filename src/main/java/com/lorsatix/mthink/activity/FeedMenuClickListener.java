/*
 * Click handler for a feed's menu. Only for a feed in state 0, and only when the fragment has a
 * callback, does it ask the callback to loadMoreFeedItem for that feed in the fragment's group.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.Feed;

class FeedMenuClickListener implements View.OnClickListener
{
    final FeedListAdapter controller;
    private final Feed post;

    FeedMenuClickListener(FeedListAdapter adapter, Feed feed)
    {
        controller = adapter;
        post = feed;
    }

    @Override
    public void onClick(View view)
    {
        if(post.state == 0 && controller.fragment.feedListCallback != null)
            controller.fragment.feedListCallback.loadMoreFeedItem(controller.fragment, controller.fragment.groupId, post);
    }
}
