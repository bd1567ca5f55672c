/*
 * A Runnable that, when run, announces a feed list reset to each of the controller's listeners
 * while holding the lock on their list.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onFeedListReset on every listener with pendingTasks as read when run.
 */
class FeedListResetNotifier implements Runnable {
    final SyncDataController outer;

    FeedListResetNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        // Other code that synchronizes on this list waits until every listener has been called.
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onFeedListReset(outer.pendingTasks);
            }
        }
    }
}
