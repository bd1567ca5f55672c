/*
 * Scrolls the list so that a just-expanded row near the screen bottom comes into view. It then
 * schedules ScrollEnableRunnable after 300 ms to set the fragment's collapsing flag back to true.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;

import com.lorsatix.mthink.filter.DisplayUtil;

class ItemScrollRunnable implements Runnable {
    private final RecyclerView.ViewHolder holder;
    private final int height;
    private final int offset;
    final NotificationItemClickListener parent;
    ItemScrollRunnable(NotificationItemClickListener parent, RecyclerView.ViewHolder holder, int height, int offset) {
        this.parent = parent;
        this.holder = holder;
        this.height = height;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Distance is the view's scrollY plus row height minus the gap below it plus the status
        // bar. For example, 0 + (400 - 150) + 60 gives 310.
        parent.fragment.recyclerView.smoothScrollBy(0, holder.itemView.getScrollY() + (height - offset) + DisplayUtil.statusBarHeight);
        parent.fragment.recyclerView.postDelayed(new ScrollEnableRunnable(this), 300L);
    }
}
