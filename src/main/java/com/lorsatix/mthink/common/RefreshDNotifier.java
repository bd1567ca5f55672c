package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onRefreshD on every listener with pendingTasks as read when run.
 */
class RefreshDNotifier implements Runnable {
    final SyncDataController outer;

    RefreshDNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onRefreshD(outer.pendingTasks);
            }
        }
    }
}
