/*
 * Delivers one removed Feed to each FeedListener in list order, with pendingTasks read from the
 * controller at run time.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Feed;

/**
 * Reports one removed feed message to every listener under the list lock.
 */
class MessageRemovedNotifier implements Runnable {
    final SyncDataController outer;
    private final Feed message;

    MessageRemovedNotifier(final SyncDataController controller, final Feed message) {
        outer = controller;
        this.message = message;
    }

    @Override
    public void run() {
        // Other code locking the same list waits until every listener has returned, so no listener
        // is added or dropped mid-loop.
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onMessageRemoved(outer.pendingTasks, this.message);
            }
        }
    }
}
