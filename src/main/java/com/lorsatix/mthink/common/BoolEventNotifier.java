package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onBoolEvent with the group id and value as posted; no task registry is passed.
 */
class BoolEventNotifier implements Runnable {
    final SyncDataController outer;
    private final String groupId;
    private final boolean value;

    BoolEventNotifier(final SyncDataController controller, final String groupId, final boolean value) {
        outer = controller;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onBoolEvent(this.groupId, this.value);
            }
        }
    }
}
