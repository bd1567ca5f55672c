/*
 * Runs 300 ms after ItemScrollRunnable starts its scroll and sets the fragment's collapsing flag
 * back to true, so scrolling collapses rows again.
 */
package com.lorsatix.mthink.activity;

class ScrollEnableRunnable implements Runnable {
    final ItemScrollRunnable parent;
    ScrollEnableRunnable(ItemScrollRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.collapsing = true;
    }
}
