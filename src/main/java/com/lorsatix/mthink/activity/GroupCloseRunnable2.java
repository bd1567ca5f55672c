package com.lorsatix.mthink.activity;

/**
 * Posted task that takes one back step through onBackPressed2.
 */
class GroupCloseRunnable2 implements Runnable {

    final GroupActivity activity;

    GroupCloseRunnable2(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed2();
    }
}
