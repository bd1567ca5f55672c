/*
 * Runnable that calls onFolderUpdated with one room on every feed listener, passing the
 * controller's pendingTasks as read when it runs.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattRoom;

class FileNotifier implements Runnable {
    final SyncDataController outer;
    private final ChattRoom room;

    FileNotifier(final SyncDataController controller, final ChattRoom room) {
        outer = controller;
        this.room = room;
    }

    @Override
    public void run() {
        // Locking outer.listeners serializes this walk with other code that locks the same list.
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onFolderUpdated(outer.pendingTasks, this.room);
            }
        }
    }
}
