/*
 * Holds no payload of its own, so running it again repeats the broadcast with whatever
 * pendingTasks holds then.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onNotificationsMarkedRead on every listener with pendingTasks as read when run.
 */
class NotificationsMarkedReadNotifier implements Runnable {
    final SyncDataController outer;

    NotificationsMarkedReadNotifier(final SyncDataController controller) {
        outer = controller;
    }

    @Override
    public void run() {
        // Listeners are called in list order on the running thread.
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onNotificationsMarkedRead(outer.pendingTasks);
            }
        }
    }
}
