/*
 * Delivers one added Feed to each FeedListener in list order, with the controller's pendingTasks
 * as it stands when run, not when built.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Feed;

/**
 * Reports one added feed message to every listener under the list lock.
 */
class MessageAddedNotifier implements Runnable {
    final SyncDataController outer;
    private final Feed message;

    MessageAddedNotifier(final SyncDataController controller, final Feed message) {
        outer = controller;
        this.message = message;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                // Callbacks run inside the lock, so a listener must not add or remove listeners
                // from here.
                feedListener.onMessageAdded(outer.pendingTasks, this.message);
            }
        }
    }
}
