/*
 * Reloads the first page of polls for the current pollType when the user swipes to refresh, using
 * request code 1.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorsatix.mthink.logging.AppLogger;

class PollListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PollListFragment fragment;

    PollListRefreshListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (AppLogger.DEBUG) {
            AppLogger.debug("PollListFragment",
                    "onRefresh - isRefreshing=" + fragment.refreshLayout.isRefreshing());
        }

        // Check if is the Task running ...
        if (!fragment.isTaskRunning()) {
            // This is reached only when no request is running, and PollListRequestListener clears
            // the spinner on both success and failure.
            fragment.refreshLayout.setRefreshing(true);
            fragment.pollTask = fragment.loadPolls(
                    fragment.pollType, 1, 1);
        }
    }
}
