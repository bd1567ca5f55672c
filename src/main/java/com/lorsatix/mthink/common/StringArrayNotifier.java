/*
 * Runnable that hands one key and an array of feeds to onMessagesFor on every feed listener, with
 * pendingTasks read when it runs; the array is passed through as given.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Feed;

class StringArrayNotifier implements Runnable {
    final SyncDataController outer;
    private final String key;
    private final Feed[] feeds;

    StringArrayNotifier(final SyncDataController controller, final String key, final Feed[] feeds) {
        outer = controller;
        this.key = key;
        this.feeds = feeds;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onMessagesFor(outer.pendingTasks, this.key, this.feeds);
            }
        }
    }
}
