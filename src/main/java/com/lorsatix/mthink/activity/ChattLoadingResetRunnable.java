package com.lorsatix.mthink.activity;

/**
 * Clears the finishing flag when run, once the picked result is handled.
 */
class ChattLoadingResetRunnable implements Runnable {

    final ChattActivity activity;

    ChattLoadingResetRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishing = false;
    }
}
