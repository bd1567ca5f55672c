/*
 * Scroll listener for the feed list. It asks the callback for more feeds whenever the adapter's
 * header is visible, and it shows or hides the write button by scroll direction. It keeps the
 * first visible position and its top offset between calls and compares them with the current
 * values. It animates the button only after a baseline exists and only while no loading view or
 * request is active.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FeedListWriteButtonScrollListener extends RecyclerView.OnScrollListener
{
    final FeedListFragment fragment;

    /**
     * Stays false until the first eligible scroll records a position, so that first event never
     * animates the button.
     */
    private boolean hasScrollBaseline = false;
    private int firstVisiblePosition = 0;
    private int firstVisibleOffset = 0;

    FeedListWriteButtonScrollListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (fragment.feedAdapter.isHeaderVisible())
        {
            fragment.animateNewFeedButton(false);
            if (fragment.feedListCallback != null)
                fragment.feedListCallback.loadMoreFeeds(fragment);
        }

        // 쓰기버튼이 보일 경우에만 스크롤 처리한다.
        if (fragment.writeFeedButton.getVisibility() == View.VISIBLE && !fragment.isLoadingViewAttached() && !fragment.isHttpTaskRunning())
        {
            boolean scrolled = false;
            boolean isFullyScrolled = false;

            int firstVisible = fragment.layoutManager.findFirstVisibleItemPosition();
            int firstOffset = 0;
            View firstView = fragment.layoutManager.getChildAt(0);
            if (firstView != null)
                firstOffset = firstView.getTop(); // 요소가 한개도 없을 경우 NPE 발생

            // When the top item is unchanged, the offset moving up counts as scrolling down and
            // moves of 1px or less are ignored; e.g. top -40 after -38 is a 2px scroll with
            // isFullyScrolled true.
            if (firstVisiblePosition == firstVisible)
            {
                isFullyScrolled = firstOffset < firstVisibleOffset;
                scrolled = Math.abs(firstOffset - firstVisibleOffset) > 1;
            }
            else
            {
                // A different top item always counts as a scroll, and a higher index means the
                // list moved down.
                scrolled = true;
                isFullyScrolled = firstVisible > firstVisiblePosition;
            }

            if (scrolled && hasScrollBaseline)
                fragment.animateWriteButton(isFullyScrolled);

            firstVisiblePosition = firstVisible;
            firstVisibleOffset = firstOffset;
            hasScrollBaseline = true;
        }
    }
}
