package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onPollRead with the posted value on every listener under the list lock.
 */
class PollReadNotifier implements Runnable {
    final SyncDataController outer;
    private final String value;

    PollReadNotifier(final SyncDataController controller, final String value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onPollRead(outer.pendingTasks, this.value);
            }
        }
    }
}
