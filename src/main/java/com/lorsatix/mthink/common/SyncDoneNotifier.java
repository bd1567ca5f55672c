/*
 * Runnable that calls onUsersRefresh on every feed listener with the controller's pendingTasks,
 * holding the listeners lock for the whole walk.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

class SyncDoneNotifier implements Runnable {
    final SyncDataController outer;

    SyncDoneNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onUsersRefresh(outer.pendingTasks);
            }
        }
    }
}
