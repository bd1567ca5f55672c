/*
 * Repeats the notice request that failed, choosing it by the request code the error snack bar
 * stored. A failed first page is retried as code 1 with the refresh spinner shown. A failed next
 * page is retried with its page number worked out again from the notices now held.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;

class NoticeRetryRunnable implements Runnable {

    final NoticeRetrySnackBarListener listener;
    private final SnackBar snackBar;

    NoticeRetryRunnable(NoticeRetrySnackBarListener listener, SnackBar snackBar) {
        this.listener = listener;
        this.snackBar = snackBar;
    }

    @Override
    public void run() {
        // the snack bar holds the request code that failed
        switch (snackBar.getError()) {
            case 0:
            case 1: {
                listener.callback.owner.refreshLayout.setRefreshing(true);
                // Retries of both code 0 and code 1 go out as code 1, page 1.
                listener.callback.owner.httpTask = listener.callback.owner.requestNotices(1, 1);
                break;
            }
            case 2: {

                listener.callback.owner.loadState.showLoading();
                int pageCount = 40;
                // Same page math as NoticeLoadMoreListener: 40 notices held gives 1, so page 2 is
                // requested.
                int pageCurrent = listener.callback.owner.notices.size() / pageCount;
                listener.callback.owner.httpTask = listener.callback.owner.requestNotices(2, pageCurrent + 1);
                break;
            }
        }
    }
}
