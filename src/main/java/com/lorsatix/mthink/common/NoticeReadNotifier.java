package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onNoticeRead with the posted value on every listener under the list lock.
 */
class NoticeReadNotifier implements Runnable {
    final SyncDataController outer;
    private final String value;

    NoticeReadNotifier(final SyncDataController controller, final String value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onNoticeRead(outer.pendingTasks, this.value);
            }
        }
    }
}
