/*
 * Runs on the handler thread. Clearing pendingTask first lets the action schedule again, and a
 * cancelled task skips the action.
 */
package com.lorsatix.mthink.common;

class BackoffTaskRunnable
implements Runnable {
    final BackoffTimerTask task;

    BackoffTaskRunnable( BackoffTimerTask backoffTimerTask) {
        this.task = backoffTimerTask;
    }

    @Override
    public void run() {
        this.task.scheduler.pendingTask = null;
        if (!this.task.cancelled) {
            this.task.scheduler.action.run();
        }
    }
}
