/*
 * A Runnable that, when run, tells each listener registered with the controller about one chat
 * room entry, holding the lock on the listener list for the whole loop.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChatRoomEntry;

/**
 * Wraps the single group membership in a one-element array so it can use onItemsChanged.
 */
class ChatRoomEntryNotifier implements Runnable {
    final SyncDataController outer;
    private final ChatRoomEntry entry;

    ChatRoomEntryNotifier(final SyncDataController controller, final ChatRoomEntry entry) {
        outer = controller;
        this.entry = entry;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            // One array is built per run, and that same array goes to every listener.
            final ChatRoomEntry[] entries = new ChatRoomEntry[] { this.entry };
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onItemsChanged(outer.pendingTasks, entries);
            }
        }
    }
}
