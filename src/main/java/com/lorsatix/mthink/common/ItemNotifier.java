/*
 * Runnable that passes one key and one feed to onMessage on every feed listener, along with the
 * controller's pendingTasks as read at run time rather than at construction.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Feed;

class ItemNotifier implements Runnable {
    final SyncDataController outer;
    private final String key;
    private final Feed feed;

    ItemNotifier(final SyncDataController controller, final String key, final Feed feed) {
        outer = controller;
        this.key = key;
        this.feed = feed;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onMessage(outer.pendingTasks, this.key, this.feed);
            }
        }
    }
}
