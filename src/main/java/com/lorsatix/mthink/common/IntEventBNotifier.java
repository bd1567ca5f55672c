package com.lorsatix.mthink.common;

import java.util.ArrayList;

/**
 * Calls onIntEventB with the posted value on every listener under the list lock.
 */
class IntEventBNotifier implements Runnable {
    final SyncDataController outer;
    private final int value;

    IntEventBNotifier(final SyncDataController controller, final int value) {
        outer = controller;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onIntEventB(this.value);
            }
        }
    }
}
