package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Hides the floating write button while the agenda list scrolls toward later items and shows it
 * again when it scrolls back, comparing the first visible row with the previous pass.
 */
class CalendarScrollListener implements AbsListView.OnScrollListener {
    final CalendarFragment fragment;

    private boolean hasScrollBaseline = false;
    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;

    CalendarScrollListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button is shown once the events are loaded; before that there is nothing to move.
        if (fragment.writeFeedButton == null || fragment.writeFeedButton.getVisibility() != View.VISIBLE) {
            return;
        }

        View firstChild = view.getChildAt(0);
        int top = firstChild != null ? firstChild.getTop() : 0;

        boolean scrolledDown;
        boolean scrolled;
        // Within the same first row the direction comes from how far its top moved; moves of
        // 1 pixel or less are ignored.
        if (lastFirstVisibleItem == firstVisibleItem) {
            scrolledDown = top < lastTop;
            scrolled = Math.abs(lastTop - top) > 1;
        } else {
            scrolledDown = firstVisibleItem > lastFirstVisibleItem;
            scrolled = true;
        }

        // The first pass only records the baseline.
        if (scrolled && hasScrollBaseline) {
            fragment.setFloatingButtonHidden(scrolledDown);
        }

        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        hasScrollBaseline = true;
    }
}
