package com.lorsatix.mthink.activity;

/**
 * The deferred back press of an editable pane over the compose screen: it runs after the soft
 * input mode set by onBackPressed has been applied, and then closes the pane.
 */
class BackPressRunnable implements Runnable {
    final FeedComposeActivity activity;

    BackPressRunnable(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.mPaneManager.isEmpty()) {
            activity.mPaneManager.removeTopDefault();
        }
    }
}
