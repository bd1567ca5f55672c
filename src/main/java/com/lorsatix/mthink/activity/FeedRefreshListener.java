/*
 * Swipe-to-refresh handler that, unless a request is already running, turns on the spinner and
 * requests page 1 with 80 feeds under request code 1, which FeedListResponseHandler treats as a
 * full list replacement.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorsatix.mthink.logging.AppLogger;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final FeedListFragment fragment;

    FeedRefreshListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        if (!fragment.isHttpTaskRunning())
        {
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "onRefresh - isRefreshing=" + fragment.refreshLayout.isRefreshing());

            fragment.refreshLayout.setRefreshing(true);
            fragment.httpTask = fragment.requestFeedList(1, 1, 80);
        }
    }
}
