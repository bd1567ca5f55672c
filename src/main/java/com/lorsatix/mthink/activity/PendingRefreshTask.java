/*
 * Runnable that, when run, pops the top pane from the main activity's pane manager through
 * removeTopDefault.
 */
package com.lorsatix.mthink.activity;

class PendingRefreshTask
implements Runnable {
    final TTTalkMainActivity activity;

    PendingRefreshTask(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.paneManager.removeTopDefault();
    }
}
