/*
 * Load-more hook that works only when the load-state row is visible and no request is in flight.
 * It then shows progress, requests the next page of 40 feeds under request code 2, and returns
 * whether it started a request.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;

class FeedLoadMoreListener implements LoadMoreListener
{
    final FeedListFragment fragment;

    FeedLoadMoreListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadMore(RecyclerView recyclerView)
    {
        boolean handled = false;
        if (fragment.isLoadStateVisible() && !fragment.isHttpTaskRunning())
        {
            handled = true;
            fragment.loadState.showProgress();

            // Removed feed ids are counted with the shown feeds to find the page, e.g. 75 shown
            // plus 5 removed gives 80/40 = 2, so page 3 is requested.
            int size = fragment.feeds.size() + fragment.removedFeedIds.size();
            int current = size / 40;
            if (AppLogger.enabled)
            {
                AppLogger.info("FeedListFragment", "onLoadMore - [REQ_CODE_FEED_MORE] DeletedCount=" + fragment.removedFeedIds.size());
                AppLogger.info("FeedListFragment", "onLoadMore - [REQ_CODE_FEED_MORE] ItemCount=" + (fragment.feeds.size() + fragment.removedFeedIds.size()) + ", PageCount=40, pageCurrent=" + current);
            }

            fragment.httpTask = fragment.requestFeedList(2, current + 1, 40);
        }
        return handled;
    }
}
