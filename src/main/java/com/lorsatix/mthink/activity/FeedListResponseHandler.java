/*
 * Handles the JSON replies to feed-list requests. parseJson parses a FeedResponse and, when it has
 * no error, syncs feeds into the store, posts marked and removed feeds to the notifier, and
 * refreshes the cached unread count. onSuccess casts its response to FeedResponse and updates the
 * fragment by request code: 0 and 1 replace the list, and 2 appends a further page. onFailure
 * cleans up the same views and shows a retry snack bar tagged with the failed request code.
 */
package com.lorsatix.mthink.activity;

import android.util.JsonReader;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.JsonResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

import java.util.ArrayList;
import java.util.Collections;

class FeedListResponseHandler implements JsonResultCallback
{
    final FeedListFragment fragment;

    /**
     * Unread count last read from the store; it is compared with the feed cache's count to decide
     * whether a change is announced.
     */
    private int storedCount;

    FeedListResponseHandler(FeedListFragment fragment)
    {
        this.fragment = fragment;
        storedCount = 0;
    }

    @Override
    public ServerResponse parseJson(int reqCode, JsonReader jsonReader)
    {
        FeedResponse response = new FeedResponse().parseStream(jsonReader);

        if (!response.hasError())
        {
            // syncFeeds picks, per request code, which parsed feeds go to the store; an empty
            // result skips the insert and both notifier posts.
            ArrayList<Feed> syncFeeds = fragment.syncFeeds(reqCode, response);
            if (!syncFeeds.isEmpty())
            {
                fragment.store.insertBatch(syncFeeds);

                Feed[] markFeeds = fragment.getMarkedFeeds(syncFeeds);
                if (markFeeds != null && markFeeds.length > 0)
                    fragment.notifier.postMessagesFor(fragment.groupId, markFeeds);

                // Removed feeds are reported only for a non-null group id, while marked feeds are
                // posted whatever the group id.
                if(fragment.groupId != null)
                {
                    Feed[] removeFeeds = fragment.getRemovedFeeds(syncFeeds);
                    if (removeFeeds != null && removeFeeds.length > 0)
                        fragment.notifier.postMessagesRemoved(fragment.groupId, removeFeeds);
                }
            }

            // The unread count is re-read even when nothing was synced, and the notifier fires
            // only on a difference, e.g. store 5 against cache 3 sets 5 and notifies once.
            storedCount = fragment.store.countUnreadFeeds();
            if (storedCount != fragment.feedCache.getStoredCount())
            {
                fragment.feedCache.setStoredCount(storedCount);
                fragment.notifier.postUnreadFeedCountChanged();
            }
        }
        return response;
    }

    @Override
    public void onSuccess(int reqCode, ServerResponse response)
    {
        // A success hides any error snack bar left over from an earlier failure.
        if (fragment.errorSnackBar.isShown())
            fragment.errorSnackBar.hide();

        FeedResponse feedResponse = (FeedResponse)response;
        switch (reqCode)
        {
        // 더보기 요청
        case 2:
        {
            // The further page is appended and the whole list is re-sorted with Feed as
            // comparator, so the new items take their place by Feed ordering rather than sitting
            // at the end.
            fragment.feeds.addAll(feedResponse.getFeeds());
            Collections.sort(fragment.feeds, new Feed());
            fragment.feedAdapter.removeLoadMore();
            fragment.feedAdapter.notifyDataSetChanged();

            // A full page of 40, the size FeedLoadMoreListener requests, means more may exist;
            // e.g. 40 returned keeps load-more on, while 12 turns it off unless loadCount is 0.
            boolean hasMoreFeeds = feedResponse.getFeedCount() >= 40;
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "onHttpSendSuccess - [REQ_CODE_FEED_MORE] mReqLoadCount=" + fragment.loadCount + ", newItems=" + feedResponse.getFeedCount() + ", hasLoadMore=" + hasMoreFeeds);

            fragment.setMoreLoading(hasMoreFeeds || fragment.loadCount == 0);
        }
            break;

        // 목록 요청
        case 0:
        case 1:
        {
            // Unsent local feeds are captured before the clear and reinserted at index 0, ahead of
            // the sorted server feeds, so pending posts survive a refresh.
            ArrayList<Feed> unsentFeeds = fragment.getUnsentFeeds();

            fragment.feeds.clear();
            fragment.feeds.addAll(feedResponse.getFeeds());
            Collections.sort(fragment.feeds, new Feed());
            if (!unsentFeeds.isEmpty())
                fragment.feeds.addAll(0, unsentFeeds);

            fragment.feedAdapter.notifyDataSetChanged();

            fragment.refreshLayout.setRefreshing(false);
            // On the first load the loading view is removed, and only then is the write button
            // shown.
            if (fragment.isLoadingViewAttached())
            {
                fragment.statusContainer.removeView(fragment.loadingView);
                fragment.setWriteButtonVisibility(View.VISIBLE);
            }

            // Here the threshold is loadCount instead of 40, e.g. a loadCount of 80 with 80
            // returned means more may exist.
            boolean hasMoreFeeds = feedResponse.getFeedCount() >= fragment.loadCount;
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "onHttpSendSuccess - [REQ_CODE_FEED_LIST] mReqLoadCount=" + fragment.loadCount + ", newItems=" + feedResponse.getFeedCount() + ", hasLoadMore=" + hasMoreFeeds);

            // setMoreLoading is called only when refreshLoadState returns false.
            if (!fragment.refreshLoadState())
                fragment.setMoreLoading(hasMoreFeeds || fragment.loadCount == 0);
        }
            break;

        default:
            break;
        }

        // Pull-to-refresh is re-enabled after every success, whatever the request code.
        fragment.refreshLayout.setEnabled(true);
    }

    @Override
    public void onFailure(int reqCode, int statusCode, ErrorResponse error)
    {
        switch (reqCode)
        {
        case 2:
            // A failed page load only drops the load-more row, while list-load failures also clear
            // the loading view and the refresh spinner.
            fragment.feedAdapter.removeLoadMore();
            break;

        case 0:
        case 1:
        {
            if (fragment.isLoadingViewAttached())
            {
                fragment.statusContainer.removeView(fragment.loadingView);
                fragment.setWriteButtonVisibility(View.VISIBLE);
            }
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshLoadState();
        }
            break;

        default:
            break;
        }

        fragment.refreshLayout.setEnabled(true);
        // The retry callback wraps this handler, and setError stores reqCode on the snack bar so
        // RetryLoadTask knows which request to repeat.
        fragment.showSnackBar(fragment.errorSnackBar, StringResourceIds.error_network_not_available, StringResourceIds.action_retry, new RetrySnackBarCallback(this));
        fragment.errorSnackBar.setError(reqCode);
    }
}
