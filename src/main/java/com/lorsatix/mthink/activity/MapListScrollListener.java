/*
 * Hides MapActivity's keyboard whenever its place list starts to scroll.
 */
package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

class MapListScrollListener implements AbsListView.OnScrollListener {

    final MapActivity activity;

    MapListScrollListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging hide the keyboard; returning to idle does nothing.
        if(scrollState != SCROLL_STATE_IDLE) {
            activity.hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
