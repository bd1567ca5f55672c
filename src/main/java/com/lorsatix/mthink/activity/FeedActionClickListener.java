/*
 * Click handler that removes one feed. It first posts the feed to the notifier for the fragment's
 * group, then deletes it through the activity, and finally drops it from the adapter's list.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.Feed;

class FeedActionClickListener implements View.OnClickListener
{
    final FeedListAdapter controller;
    private final Feed post;

    FeedActionClickListener(FeedListAdapter adapter, Feed feed)
    {
        controller = adapter;
        post = feed;
    }

    @Override
    public void onClick(View view)
    {
        controller.fragment.notifier.postMessage(controller.fragment.groupId, post);
        post.delete2(controller.fragment.activity);
        controller.fragment.feedAdapter.removeFeed(post);
    }
}
