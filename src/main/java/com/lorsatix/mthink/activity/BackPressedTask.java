/*
 * Runnable that calls the poll activity's onBackPressed2, so that back handling can be posted to
 * run later.
 */
package com.lorsatix.mthink.activity;

class BackPressedTask implements Runnable {
    final PollActivity activity;

    BackPressedTask(PollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onBackPressed2();
    }
}
