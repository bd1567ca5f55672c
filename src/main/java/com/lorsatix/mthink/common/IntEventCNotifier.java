package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onCountChanged with the posted value on every listener under the list lock.
 */
class IntEventCNotifier implements Runnable {
    final SyncDataController outer;
    private final int value;

    IntEventCNotifier(final SyncDataController controller, final int value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onCountChanged(this.value);
            }
        }
    }
}
