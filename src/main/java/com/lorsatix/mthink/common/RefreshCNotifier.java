package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onRefreshC on every listener with pendingTasks as read when run.
 */
class RefreshCNotifier implements Runnable {
    final SyncDataController outer;

    RefreshCNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onRefreshC(outer.pendingTasks);
            }
        }
    }
}
