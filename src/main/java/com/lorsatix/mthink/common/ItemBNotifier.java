package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onRefreshB on every listener with pendingTasks as read when run.
 */
class ItemBNotifier implements Runnable {
    final SyncDataController outer;

    ItemBNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onRefreshB(outer.pendingTasks);
            }
        }
    }
}
