/*
 * Runs after a retry tap and re-issues a feed request through the fragment, chosen by the error
 * code the snack bar holds; other codes do nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;

class RetryLoadTask implements Runnable
{
    final RetrySnackBarCallback callback;

    private final SnackBar snackBar;

    RetryLoadTask(RetrySnackBarCallback cb, SnackBar bar)
    {
        callback = cb;
        snackBar = bar;
    }

    @Override
    public void run()
    {
        // 실패한 요청 코드에 따라 다시 요청한다.
        switch (snackBar.getError())
        {
        case 0:
        case 1:
            // Both list failures, code 0 and code 1, retry as a pull-refresh: request code 1, page
            // 1, 80 feeds.
            callback.listener.fragment.refreshLayout.setRefreshing(true);
            callback.listener.fragment.httpTask = callback.listener.fragment.requestFeedList(1, 1, 80);
            break;

        case 2:
        {
            callback.listener.fragment.loadState.showProgress();

            // The page-load retry computes the page number as FeedLoadMoreListener does, counting
            // removed ids together with shown feeds, e.g. 40 shown and none removed requests page
            // 2.
            int size = callback.listener.fragment.feeds.size() + callback.listener.fragment.removedFeedIds.size();
            int current = size / 40;
            callback.listener.fragment.httpTask = callback.listener.fragment.requestFeedList(2, current + 1, 40);
        }
            break;

        default:
            break;
        }
    }
}
