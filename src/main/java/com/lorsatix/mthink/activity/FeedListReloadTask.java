/*
 * Runnable that starts a new LoadFeedTask for the fragment, reloading without clearing the feeds
 * already in the list.
 */
package com.lorsatix.mthink.activity;

class FeedListReloadTask implements Runnable
{
    final FeedListFragment fragment;

    FeedListReloadTask(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        LoadFeedTask task = new LoadFeedTask(fragment);
        task.execute();
    }
}
