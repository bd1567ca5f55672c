package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onNoticeDeleted with the posted value on every listener under the list lock.
 */
class NoticeDeletedNotifier implements Runnable {
    final SyncDataController outer;
    private final String value;

    NoticeDeletedNotifier(final SyncDataController controller, final String value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onNoticeDeleted(outer.pendingTasks, this.value);
            }
        }
    }
}
