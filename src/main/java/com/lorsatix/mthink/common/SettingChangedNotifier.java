package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onSettingChanged with the posted value on every listener under the list lock.
 */
class SettingChangedNotifier implements Runnable {
    final SyncDataController outer;
    private final int value;

    SettingChangedNotifier(final SyncDataController controller, final int value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onSettingChanged(this.value);
            }
        }
    }
}
