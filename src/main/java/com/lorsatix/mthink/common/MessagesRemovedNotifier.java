/*
 * Hands a group id and a batch of removed Feed messages to each FeedListener when run, alongside
 * the controller's current pendingTasks.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Feed;

/**
 * Passes the group id and the removed messages through as given.
 */
class MessagesRemovedNotifier implements Runnable {
    final SyncDataController outer;
    private final String groupId;
    /**
     * Kept as passed, so every listener gets this one array object.
     */
    private final Feed[] messages;

    MessagesRemovedNotifier(final SyncDataController controller, final String groupId, final Feed[] messages) {
        outer = controller;
        this.groupId = groupId;
        this.messages = messages;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onMessagesRemoved(outer.pendingTasks, this.groupId, this.messages);
            }
        }
    }
}
