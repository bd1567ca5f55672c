/*
 * A Runnable that carries one flagged event (its context id, event id and flag) and delivers it to
 * every listener of the controller when run, with the listener list locked.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Passes the event values through as given. pendingTasks is read when the runnable executes.
 */
class FlaggedEventNotifier implements Runnable {
    final SyncDataController outer;
    private final int contextId;
    private final String eventId;
    private final boolean flag;

    FlaggedEventNotifier(final SyncDataController controller, final int contextId, final String eventId, final boolean flag) {
        outer = controller;
        this.contextId = contextId;
        this.eventId = eventId;
        this.flag = flag;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            // A listener that throws ends the loop, so the listeners after it miss this event.
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onFlaggedEvent(outer.pendingTasks, this.contextId, this.eventId, this.flag);
            }
        }
    }
}
