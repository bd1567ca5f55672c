/*
 * Loads the next page of polls when the list reaches its end, and returns true only when a request
 * was actually started.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.recycler.parallax.LoadMoreListener;

class PollListLoadMoreListener implements LoadMoreListener {
    final PollListFragment fragment;

    PollListLoadMoreListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadMore(RecyclerView view) {
        // asyncStarted stays false when the load-more footer is hidden or another poll request is
        // running, which tells the caller that no load began.
        boolean asyncStarted = false;

        // Check if the next page is available or not ...
        if (fragment.isLoadMoreVisible()
                && !fragment.isTaskRunning()) {
            int pageNext;

            // Lock ...
            fragment.loadState.showProgress();
            // Pages hold 40 polls, so with 80 loaded pageNext is 2. Page 3 is then requested with
            // request code 2, and the result callback appends it.
            pageNext = (fragment.polls.size() / 40);
            if (AppLogger.DEBUG) {
                AppLogger.error("PollListFragment",
                        "onLoadMore - [REQ_CODE_POLL_MORE]" +
                                " ItemCount=" + fragment.polls.size() +
                                ", PageCount=40, pageCurrent=" + pageNext);
            }

            // Load next page ...
            fragment.pollTask = fragment.loadPolls(
                    fragment.pollType, 2, pageNext + 1);
            asyncStarted = true;
        }

        return asyncStarted;
    }
}
