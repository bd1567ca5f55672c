/*
 * Carries no count of its own, so listeners learn of the change only through this call and the
 * controller's pendingTasks. Posting it twice gives two rounds of calls.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onUnreadNoticeCountChanged on every listener with pendingTasks as read when run.
 */
class UnreadNoticeCountChangedNotifier implements Runnable {
    final SyncDataController outer;

    UnreadNoticeCountChangedNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onUnreadNoticeCountChanged(outer.pendingTasks);
            }
        }
    }
}
