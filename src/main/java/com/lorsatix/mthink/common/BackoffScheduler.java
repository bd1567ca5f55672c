/*
 * Runs an action on a Handler after a delay that grows while schedule requests arrive in quick
 * succession. scheduleNext updates the delay and, if nothing is pending, hands a BackoffTimerTask
 * to a Timer. That task posts BackoffTaskRunnable to the handler, which clears pendingTask and
 * runs the action. At most one task is pending, so repeated calls merge into one run.
 */
package com.lorsatix.mthink.common;

import android.os.Handler;

import java.util.Timer;

public class BackoffScheduler {
    private final Timer timer;
    private final String name;
    final Runnable action;
    final Handler handler;
    private final int minDelay;
    private final int maxDelay;
    BackoffTimerTask pendingTask;
    private int delay;
    /**
     * One Timer thread shared by every scheduler built with the public constructor.
     */
    private static Timer sharedTimer = new Timer();
    private long lastScheduleTime;

    public BackoffScheduler( String name, Runnable runnable, Handler handler, int minDelay, int maxDelay) {
        this( name, runnable, handler, minDelay, maxDelay, sharedTimer);
    }

    BackoffScheduler( String name, Runnable runnable, Handler handler, int minDelay, int maxDelay, Timer timer) {
        if (maxDelay < minDelay) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.action = runnable;
        this.timer = timer;
        this.handler = handler;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.delay = this.minDelay;
    }

    private boolean isScheduled() {
        return this.pendingTask != null;
    }

    /**
     * Example with minDelay 100 and maxDelay 1000: calls 200 ms apart give 100, 200, 400, 800,
     * 1000, then stay at 1000. A gap over 500 ms resets the delay to 100, and the first call
     * always resets because lastScheduleTime starts at 0.
     */
    void computeBackoff() {
        long now = System.currentTimeMillis();
        if (now - this.lastScheduleTime <= 500) {
            this.delay*=2;
            if (this.delay >= this.maxDelay) {
                this.delay = this.maxDelay;
            }
        } else {
            this.delay = this.minDelay;
        }
        this.lastScheduleTime = now;
    }

    public void scheduleNext() {
        this.computeBackoff();
        // While a task is pending, the call only updates delay; the pending run keeps its original
        // timing.
        if (!this.isScheduled()) {
            this.pendingTask = new BackoffTimerTask( this);
            this.timer.schedule( this.pendingTask, this.delay);
        }
    }
}
