package com.lorsatix.mthink.activity;

import android.content.Context;

import com.lorsatix.mthink.common.FeedListener;
import com.lorsatix.mthink.common.SyncDataController;

/**
 * Follows the login state of the splash screen. Becoming logged in registers the listener with
 * SyncDataController and starts the full data sync, whose result reaches the listener
 * (onSyncState/onError); leaving the logged-in state unregisters it.
 */
class LoginSyncMonitor {
    private final Context context;
    private final FeedListener listener;
    private boolean loggedIn = false;

    LoginSyncMonitor(Context context, FeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void setLoggedIn(boolean loggedIn) {
        // Only a change of state acts, so the listener is never registered twice.
        if (this.loggedIn == loggedIn) {
            return;
        }
        this.loggedIn = loggedIn;

        SyncDataController controller = SyncDataController.getInstance(context);
        if (loggedIn) {
            controller.addListener(listener);
            controller.syncAll();
        } else {
            controller.removeListener(listener);
        }
    }
}
