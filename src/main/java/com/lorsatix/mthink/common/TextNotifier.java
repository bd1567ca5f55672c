/*
 * Runnable that gives a key and a FeedUploadState to onRoomInfo on every feed listener, with
 * pendingTasks read from the controller when it runs, under the listeners lock.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.http.FeedUploadState;

class TextNotifier implements Runnable {
    final SyncDataController outer;
    private final String key;
    private final FeedUploadState state;

    TextNotifier(final SyncDataController controller, final String key, final FeedUploadState state) {
        outer = controller;
        this.key = key;
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (outer.listeners) {
            for (final FeedListener feedListener : (ArrayList<FeedListener>) outer.listeners) {
                feedListener.onRoomInfo(outer.pendingTasks, this.key, this.state);
            }
        }
    }
}
