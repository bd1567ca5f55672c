/*
 * Calls fragment.isEditable() each time the member list leaves the idle state, that is on touch
 * scroll and on fling; the per-frame onScroll callback does nothing.
 */
package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

class MemberListScrollListener implements AbsListView.OnScrollListener {

    final MemberPickerFragment fragment;

    MemberListScrollListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.isEditable();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
