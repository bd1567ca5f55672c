/*
 * Applies poll list replies to the fragment according to the request code the load was started
 * with. Codes 0 and 1 replace the list with a first page, and code 2 appends a further page. Both
 * outcomes dismiss the progress dialog and re-enable swipe refresh. A failure also shows a snack
 * bar that stores the request code, so its retry action can rerun the same load.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.PollListResponse;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.StringResourceIds;

/**
 * Event Listener
 */
class PollListRequestListener implements ResultCallback {
    final PollListFragment fragment;

    PollListRequestListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(final int reqCode, final String tag) {
        // Do nothing ...
    }

    @Override
    public ServerResponse parseText(final int reqCode, final String tag, final String content) {
        return ServerResponse.parse(PollListResponse.class, content);
    }

    @Override
    public void onSuccess(final int reqCode, final String tag, final ServerResponse response) {
        // An unreadable reply keeps the list as it is and offers the retry, as a failed request does.
        if (response.hasError()) {
            // Error code 200 is passed with no ErrorResponse, and onFailure reads neither of them,
            // only reqCode.
            onFailure(reqCode, 200, null);
            return;
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        int childCount;
        boolean hasLoadMore;
        final PollListResponse pollResponse = (PollListResponse) response;
        switch (reqCode) {
            case 0:
            case 1: {
                // The view returns to the first row because the contents are fully replaced by the
                // new first page.
                fragment.layoutManager.scrollToPosition(0);
                fragment.polls.clear();
                fragment.polls.addAll(pollResponse.getPolls());
                fragment.adapter.notifyDataSetChanged();
                fragment.refreshLayout.setRefreshing(false);

                fragment.statusContainer.removeView(fragment.loadingView);

                // A full page of 40 means more may follow: a reply with 40 polls shows the
                // load-more footer, and one with 39 hides it.
                hasLoadMore = (pollResponse.getPollCount() >= 40);

                if (AppLogger.DEBUG) {
                    AppLogger.debug("PollListFragment",
                            "onHttpSendSuccess - [REQ_CODE_POLL_LIST] newItems="
                                    + pollResponse.getPollCount() + ", hasLoadMore=" + hasLoadMore);
                }

                if (!fragment.updateEmptyState()) {
                    fragment.setLoadMoreVisible(hasLoadMore);
                }

                // Update the not-joined poll count ...
                childCount = fragment.appConfig.getPendingCount();
                // The stored pending count is replaced, and the event is posted, only when the
                // server's not-joined count differs from it. An unchanged count posts nothing.
                if (pollResponse.getNoJoinCount() != childCount) {
                    fragment.appConfig.setPendingCount(pollResponse.getNoJoinCount());
                    // Send event ...
                    fragment.eventBus.postPendingPollCountChanged();
                }

                break;
            }
            case 2: {
                // Code 2 appends without clearing or scrolling, so rows already shown stay in
                // place, and finishLoadMore ends the footer's loading state before the data set is
                // refreshed.
                fragment.polls.addAll(pollResponse.getPolls());
                fragment.adapter.finishLoadMore();
                fragment.adapter.notifyDataSetChanged();

                hasLoadMore = (pollResponse.getPollCount() >= 40);

                if (AppLogger.DEBUG) {
                    AppLogger.debug("PollListFragment",
                            "onHttpSendSuccess - [REQ_CODE_POLL_MORE] newItems="
                                    + pollResponse.getPollCount() + ", hasLoadMore=" + hasLoadMore);
                }

                fragment.setLoadMoreVisible(hasLoadMore);
                break;
            }
        }

        // Re-enable...
        fragment.refreshLayout.setEnabled(true);
    }

    @Override
    public void onFailure(final int reqCode, final int errorCode, final ErrorResponse errResponse) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        switch (reqCode) {
            case 0:
            case 1: {
                // The loading view is removed only if it is still attached, because a failed
                // refresh can follow a first page that already removed it.
                if (fragment.isLoadingAttached()) {
                    fragment.statusContainer.removeView(fragment.loadingView);
                }
                fragment.refreshLayout.setRefreshing(false);

                // Unlike the success path, the load-more footer is left as it was here, and only
                // the empty state is recomputed.
                fragment.updateEmptyState();
                break;
            }
            case 2: {
                // A failed page append only ends the load-more state, and the rows already loaded
                // are kept.
                fragment.adapter.finishLoadMore();
                break;
            }
        }

        // Re-enable...
        fragment.refreshLayout.setEnabled(true);

        // Show retry option
        fragment.showSnackBar(fragment.errorSnackBar,
                StringResourceIds.error_network_not_available,
                StringResourceIds.action_retry,
                new PollSnackBarActionListener(PollListRequestListener.this));
        // The request code is kept for the retry
        fragment.errorSnackBar.setError(reqCode);
    }
}
