package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.UserRecord;

/**
 * Wraps the single user in a one-element array so it can use onMembersChanged. pendingTasks is read
 * when the runnable executes, not when it is posted.
 */
class UserNotifier implements Runnable {
    final SyncDataController outer;
    private final UserRecord user;

    UserNotifier(final SyncDataController controller, final UserRecord user) {
        outer = controller;
        this.user = user;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            final UserRecord[] users = new UserRecord[] { this.user };
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onMembersChanged(outer.pendingTasks, users);
            }
        }
    }
}
