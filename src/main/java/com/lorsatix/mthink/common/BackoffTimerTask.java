/*
 * Fires on the Timer thread and only forwards the work to the scheduler's Handler via
 * BackoffTaskRunnable.
 */
package com.lorsatix.mthink.common;

import java.util.TimerTask;

class BackoffTimerTask
extends TimerTask {
    /**
     * Set by cancel, so a run that was already posted to the handler still skips the action.
     */
    boolean cancelled;
    final BackoffScheduler scheduler;

    BackoffTimerTask( BackoffScheduler backoffScheduler) {
        this.scheduler = backoffScheduler;
    }

    @Override
    public boolean cancel() {
        this.cancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        this.scheduler.handler.post( new BackoffTaskRunnable( this));
    }
}
