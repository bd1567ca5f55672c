package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Reports only onUnreadFeedCountChanged to every feed listener, with pendingTasks read when this runs.
 */
class UnreadFeedCountChangedNotifier implements Runnable {
    final SyncDataController outer;

    UnreadFeedCountChangedNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onUnreadFeedCountChanged(outer.pendingTasks);
            }
        }
    }
}
