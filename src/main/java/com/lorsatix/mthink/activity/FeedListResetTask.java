/*
 * Runnable that empties the fragment's feed list and then starts a LoadFeedTask to fill it again.
 */
package com.lorsatix.mthink.activity;

class FeedListResetTask implements Runnable
{
    final FeedListFragment fragment;

    FeedListResetTask(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.feeds.clear();
        // Only list type 2 notifies the adapter right after the clear; other types skip the notify
        // here.
        if (fragment.feedListType == 2)
            fragment.feedAdapter.notifyDataSetChanged();

        LoadFeedTask task = new LoadFeedTask(fragment);
        task.execute();
    }
}
