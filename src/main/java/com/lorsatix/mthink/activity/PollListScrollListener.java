/*
 * Shows or hides the floating write button from the poll list's scroll direction, and passes every
 * scroll event to the adapter. The direction comes from comparing the first visible position and
 * the first child's top with the values stored by the previous call.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PollListScrollListener extends RecyclerView.OnScrollListener {
    final PollListFragment fragment;

    // Scrolling states
    private int lastFirstVisiblePosition = 0;
    private int lastTop = 0;
    private boolean hasScrollState = false;

    PollListScrollListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        fragment.adapter.onListScrolled();

        // Tracking runs only while the write button is visible; otherwise the stored state is left
        // unchanged.
        if (fragment.writeButton.getVisibility() == View.VISIBLE) {
            final int currentFirstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

            int currentTop;
            final View topView = fragment.layoutManager.getChildAt(0);
            if (topView != null) {
                currentTop = topView.getTop();
            } else {
                currentTop = 0;
            }

            boolean hasChanged = false, scrollingUp = false;
            // When the first item is the same, only a top that moved by more than one pixel
            // counts. For example, lastTop 0 and currentTop -12 give offsetY 12, which counts as
            // scrolling up.
            if (currentFirstVisibleItem == lastFirstVisiblePosition) {
                final int offsetY = lastTop - currentTop;
                scrollingUp = currentTop < lastTop;
                if (Math.abs(offsetY) > 1) {
                    hasChanged = true;
                }
            } else {
                if (currentFirstVisibleItem > lastFirstVisiblePosition) {
                    hasChanged = true;
                    scrollingUp = true;
                } else {
                    hasChanged = true;
                    scrollingUp = false;
                }
            }

            // hasScrollState skips the first event, which has no earlier position to compare
            // against.
            if (hasChanged && hasScrollState) {
                fragment.animateFloatingButton(scrollingUp);
            }

            lastFirstVisiblePosition = currentFirstVisibleItem;
            lastTop = currentTop;
            hasScrollState = true;
        }
    }
}
