/*
 * Runnable that calls the group activity's onBackPressed2 when run.
 */
package com.lorsatix.mthink.activity;

class GroupActivityFinishRunnable implements Runnable {

    final GroupActivity activity;

    GroupActivityFinishRunnable(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed2();
    }
}
