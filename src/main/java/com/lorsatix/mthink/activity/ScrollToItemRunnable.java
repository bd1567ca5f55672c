/*
 * Scrolls the member list so that a newly expanded row clears the bottom bar, then schedules the
 * reset of the expandedAll flag.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.filter.DisplayUtil;

class ScrollToItemRunnable implements Runnable {

    final MemberItemClickListener listener;
    private final MemberViewHolder holder;
    private final int height;
    private final int offset;

    ScrollToItemRunnable(MemberItemClickListener listener, MemberViewHolder holder, int height, int offset) {
        this.listener = listener;
        this.holder = holder;
        this.height = height;
        this.offset = offset;
    }

    @Override
    public void run() {
        // With height 200, offset 70, scrollY 0 and a 60-pixel status bar, the list scrolls down
        // by 190.
        listener.fragment.recyclerView.smoothScrollBy(0, holder.itemView.getScrollY() + (height - offset) + DisplayUtil.statusBarHeight);
        // The flag is reset 300 ms after the scroll starts, so it stays false while the smooth
        // scroll is running.
        listener.fragment.recyclerView.postDelayed(new ResetScrollFlagRunnable(this), 300L);
    }
}
