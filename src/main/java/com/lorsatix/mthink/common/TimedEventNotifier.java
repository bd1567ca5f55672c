/*
 * Stores four event values at construction. When run, it forwards them unchanged, with the
 * controller's current pendingTasks, to onTimedEvent on each listener while holding the listener
 * list's lock.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Passes the event values through as given. pendingTasks is read when the runnable executes.
 */
class TimedEventNotifier implements Runnable {
    final SyncDataController outer;
    private final int contextId;
    private final String eventId;
    private final long eventTime;
    private final int retryCount;

    /**
     * Values are kept as given with no range or null check, so a null eventId reaches listeners as
     * null.
     */
    TimedEventNotifier(final SyncDataController controller, final int contextId, final String eventId, final long eventTime, final int retryCount) {
        outer = controller;
        this.contextId = contextId;
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onTimedEvent(outer.pendingTasks, this.contextId, this.eventId, this.eventTime, this.retryCount);
            }
        }
    }
}
