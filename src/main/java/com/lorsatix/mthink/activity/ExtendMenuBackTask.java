package com.lorsatix.mthink.activity;

/**
 * Back on the extend menu list itself: the screen closes with its slide-out animation.
 */
class ExtendMenuBackTask implements Runnable {
    final ExtendMenuActivity activity;

    ExtendMenuBackTask(ExtendMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed2();
    }
}
