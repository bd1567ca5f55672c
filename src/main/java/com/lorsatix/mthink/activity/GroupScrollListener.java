/*
 * Collapses the expanded member rows of GroupMakeFragment as soon as the user starts scrolling the
 * list.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

class GroupScrollListener extends RecyclerView.OnScrollListener {

    final GroupMakeFragment fragment;

    GroupScrollListener(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any state other than idle (dragging or settling) counts. While MemberItemClickListener
        // scrolls a freshly expanded row into view it sets expandedAll to false, so this check
        // does not collapse that row.
        if(newState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.isEditable();
            if(fragment.expandedAll) {
                fragment.expandOrCollapseAll(false);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
