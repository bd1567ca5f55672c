/*
 * Runnable that asks the fragment's feed-list callback to refresh feeds for the fragment's group,
 * and does nothing when no callback is set.
 */
package com.lorsatix.mthink.activity;

class FeedListActionTask implements Runnable
{
    final FeedListFragment fragment;

    FeedListActionTask(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.feedListCallback != null)
            fragment.feedListCallback.refreshFeedsByKey(fragment, fragment.groupId);
    }
}
