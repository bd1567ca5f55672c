/*
 * Calls removeTopDefault on the activity's fragment switcher when run, so callers can defer it by
 * posting.
 */
package com.lorsatix.mthink.activity;

class ChattHeaderRefreshRunnable implements Runnable {

    final ChattActivity activity;

    ChattHeaderRefreshRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fragmentSwitcher.removeTopDefault();
    }
}
