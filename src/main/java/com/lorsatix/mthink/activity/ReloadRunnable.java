/*
 * Runs fragment.scrollToBottomWithOffset when executed, so the scroll can be posted to run later.
 */
package com.lorsatix.mthink.activity;

class ReloadRunnable implements Runnable {
    final FeedDetailFragment fragment;

    ReloadRunnable(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollToBottomWithOffset();
    }
}
