package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onRegistryEvent on every listener with pendingTasks as read when run.
 */
class RefreshENotifier implements Runnable {
    final SyncDataController outer;

    RefreshENotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onRegistryEvent(outer.pendingTasks);
            }
        }
    }
}
