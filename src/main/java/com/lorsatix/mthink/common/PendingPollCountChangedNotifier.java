/*
 * Holds no payload, so each run broadcasts only the controller's current pendingTasks.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onPendingPollCountChanged on every listener with pendingTasks as read when run.
 */
class PendingPollCountChangedNotifier implements Runnable {
    final SyncDataController outer;

    PendingPollCountChangedNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        // Callbacks run inside the lock, so a listener must not add or remove listeners from here.
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onPendingPollCountChanged(outer.pendingTasks);
            }
        }
    }
}
