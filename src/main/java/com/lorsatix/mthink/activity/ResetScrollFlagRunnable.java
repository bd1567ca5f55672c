/*
 * Sets fragment.expandedAll back to true once the delayed scroll to an expanded row has been
 * started, so GroupScrollListener collapses rows on scroll again.
 */
package com.lorsatix.mthink.activity;

class ResetScrollFlagRunnable implements Runnable {

    final ScrollToItemRunnable runnable;

    ResetScrollFlagRunnable(ScrollToItemRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.listener.fragment.expandedAll = true;
    }
}
