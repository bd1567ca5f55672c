/*
 * Calls the fragment's isEditable whenever the list reports a scroll state other than idle (0),
 * such as touch scrolling or a fling.
 */
package com.lorsatix.mthink.activity;

import android.widget.AbsListView;

class MemberScrollListener implements AbsListView.OnScrollListener {
    final MemberListFragment fragment;

    MemberScrollListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state != 0) {
            fragment.isEditable();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleIndex, int visibleSize, int totalSize)
    { }
}
