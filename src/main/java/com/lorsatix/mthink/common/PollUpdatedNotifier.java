/*
 * Captures a controller and an updated poll. On run it calls onPollUpdated on each listener in
 * list order, with pendingTasks as of execution.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.TTTalkContent.Poll;

/**
 * Reports one updated poll to every listener under the list lock.
 */
class PollUpdatedNotifier implements Runnable {
    final SyncDataController outer;
    private final Poll poll;

    PollUpdatedNotifier(final SyncDataController controller, final Poll poll) {
        outer = controller;
        this.poll = poll;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                // A listener that throws ends the loop, and later listeners are not called.
                feedListener.onPollUpdated(outer.pendingTasks, this.poll);
            }
        }
    }
}
