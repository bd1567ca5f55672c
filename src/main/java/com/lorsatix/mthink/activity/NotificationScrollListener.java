/*
 * Collapses all expanded rows whenever the list scrolls, unless fragment.collapsing has been
 * cleared.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

class NotificationScrollListener extends RecyclerView.OnScrollListener {
    final NotificationFragment fragment;

    NotificationScrollListener(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Skips idle callbacks such as layout passes. A programmatic smoothScrollBy is not idle,
        // which is why the expand path clears collapsing first.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.collapsing) {
                fragment.setAllExpanded(false);
            }
        }
    }
}
