package com.lorsatix.mthink.activity;

import android.view.View;

/**
 * Scrolls the compose screen to the given view when run, so the scroll can be posted to happen
 * later.
 */
class ViewUpdateRunnable implements Runnable {
    final FeedComposeActivity activity;
    private final View view;

    ViewUpdateRunnable(FeedComposeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        this.activity.scrollToView(this.view);
    }
}
