package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Reports only onStart to every feed listener, with pendingTasks read when this runs.
 */
class FirstItemNotifier implements Runnable {
    final SyncDataController outer;

    FirstItemNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onStart(outer.pendingTasks);
            }
        }
    }
}
