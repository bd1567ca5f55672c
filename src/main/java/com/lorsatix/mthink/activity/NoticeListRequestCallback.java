/*
 * Handles replies to notice-list requests, where the request code picks the mode: 0 and 1 replace
 * the list with a first page, and 2 appends the next page. Parsing also syncs the stored unread
 * count with the server's figure. On success, the list, adapter, refresh spinner, loading view and
 * load-more state are updated. On failure, the spinners stop and an error snack bar offers a
 * retry, keeping the request code so NoticeRetryRunnable can repeat the same kind of request. Both
 * paths end by enabling the refresh layout again.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.NoticeListResponse;
import com.lorsatix.mthink.logging.AppLogger;

class NoticeListRequestCallback implements ResultCallback {

    final NoticeListFragment owner;

    NoticeListRequestCallback(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(int requestCode, String statusMessage) {

    }

    @Override
    public ServerResponse parseText(int requestCode, String status, String text) {
        // The unread sync happens here, while the body is parsed and before onSuccess sees the
        // result.
        ServerResponse result = new NoticeListResponse().parseNotices(text);
        int unreadCount = owner.userInfoManager.getNewCount();
        // Only a changed count is written and posted, so a reload with the same unread figure
        // posts nothing.
        if (((NoticeListResponse) result).getUnreadCount() != unreadCount) {
            owner.userInfoManager.setNewCount(((NoticeListResponse) result).getUnreadCount());
            owner.noticeManager.postUnreadNoticeCountChanged();
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, String statusMessage, ServerResponse result) {
        NoticeListResponse notices = ((NoticeListResponse) result);
        boolean hasMore = false;

        switch (requestCode) {
            case 0:
            case 1: {
                // A first page drops every earlier item, including appended pages, before adding
                // the new ones.
                owner.notices.clear();
                owner.notices.addAll(notices.getNotices());
                owner.adapter.notifyDataSetChanged();
                owner.refreshLayout.setRefreshing(false);
                owner.statusContainer.removeView(owner.loadingView);
                // a full page of 40 means more may follow
                hasMore = notices.getNoticeCount() >= 40;
                if (AppLogger.DEBUG) {
                    AppLogger.debug("NoticeListFragment", "onHttpSendSuccess - [REQ_CODE_NOTICE_LIST] newItems=" + notices.getNoticeCount() + ", hasLoadMore=" + hasMore);
                }
                // setMoreLoading is called only when updateEmptyState returns false; a true result
                // leaves the load-more state as it was.
                if (!owner.updateEmptyState()) {
                    owner.setMoreLoading(hasMore);
                }
                break;
            }
            case 2: {
                // A next page appends without clearing: 40 shown plus 15 new gives 55, and since
                // 15 is under 40, load-more is switched off.
                owner.notices.addAll(notices.getNotices());
                owner.adapter.hideLoadMore();
                owner.adapter.notifyDataSetChanged();
                hasMore = notices.getNoticeCount() >= 40;
                if (AppLogger.DEBUG) {
                    AppLogger.debug("NoticeListFragment", "onHttpSendSuccess - [REQ_CODE_NOTICE_LIST] newItems=" + notices.getNoticeCount() + ", hasLoadMore=" + hasMore);
                }
                owner.setMoreLoading(hasMore);
                break;
            }
        }
        // Reached after either branch, and also for an unknown code that matches neither case.
        owner.refreshLayout.setEnabled(true);
    }

    @Override
    public void onFailure(int requestCode, int type, ErrorResponse error) {
        switch (requestCode) {
            case 0:
            case 1: {
                if (owner.isLoadingAttached()) {
                    owner.statusContainer.removeView(owner.loadingView);

                }
                owner.refreshLayout.setRefreshing(false);
                // The list is not cleared on failure, so notices already shown stay in place.
                owner.updateEmptyState();
                break;
            }
            case 2: {
                // A failed next page only hides the load-more row and leaves the load-more state
                // untouched.
                owner.adapter.hideLoadMore();
                break;
            }
        }
        owner.refreshLayout.setEnabled(true);
        owner.showSnackBar(owner.errorSnackBar, StringResourceIds.error_network_not_available, StringResourceIds.action_retry, new NoticeRetrySnackBarListener(this));
        // Stored on the snack bar so the retry action can read back which request failed.
        owner.errorSnackBar.setError(requestCode);
    }

}
