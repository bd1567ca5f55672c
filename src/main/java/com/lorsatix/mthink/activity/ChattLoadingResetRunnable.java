package com.lorsatix.mthink.activity;

/**
 * Re-enables scrolling by clearing scrollBlocked when run.
 */
class ChattLoadingResetRunnable implements Runnable {

    final ChattActivity activity;

    ChattLoadingResetRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollBlocked = false;
    }
}
