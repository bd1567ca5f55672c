/*
 * Runnable that tells every feed listener that one group changed, passing it as a one-element
 * array along with the controller's pendingTasks as read when it runs.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Group;

class ArrayItemNotifier implements Runnable {
    final SyncDataController outer;
    private final Group group;

    ArrayItemNotifier(final SyncDataController controller, final Group group) {
        outer = controller;
        this.group = group;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            // The listener API takes an array, so the single group is wrapped fresh on each run.
            final Group[] array = {group};
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onGroupsChanged(outer.pendingTasks, array);
            }
        }
    }
}
