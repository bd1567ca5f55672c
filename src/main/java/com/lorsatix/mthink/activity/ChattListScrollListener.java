package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Hides the new-message button (shown by refreshList while the list is scrolled up) once the user
 * scrolls down to the last message.
 */
class ChattListScrollListener implements AbsListView.OnScrollListener {
    final ChattActivity activity;

    ChattListScrollListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the position matters, not the scroll state.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.newMessageButton != null && activity.newMessageButton.getVisibility() == View.VISIBLE
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.newMessageButton.setVisibility(View.GONE);
        }
    }
}
