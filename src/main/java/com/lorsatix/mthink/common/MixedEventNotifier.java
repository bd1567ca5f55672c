/*
 * Captures an event id, flag and count when built and fans them out to each FeedListener when run,
 * with pendingTasks read at that moment.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Passes the event id, flag and count through as given to onStringBoolEvent.
 */
class MixedEventNotifier implements Runnable {
    final SyncDataController outer;
    private final String eventId;
    private final boolean flag;
    private final int count;

    MixedEventNotifier(final SyncDataController controller, final String eventId, final boolean flag, final int count) {
        outer = controller;
        this.eventId = eventId;
        this.flag = flag;
        this.count = count;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                // Listeners are called one after another while the lock is held, so a slow
                // listener delays the rest.
                feedListener.onStringBoolEvent(outer.pendingTasks, this.eventId, this.flag, this.count);
            }
        }
    }
}
