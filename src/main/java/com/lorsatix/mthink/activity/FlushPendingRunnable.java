/*
 * Deferred step posted after a room response for code 1 or 3: requestType 1 reloads messages, and
 * any other value starts every queued upload in parallel and clears the queue.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.os.AsyncTaskCompat;

class FlushPendingRunnable implements Runnable {
    final ChattHttpListener listener;

    private final int requestType;

    FlushPendingRunnable(ChattHttpListener listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        if (requestType == 1) {
            listener.activity.reloadMessages();
        } else {
            // Send pending uploads here if any
            if (!listener.activity.pendingUploads.isEmpty()) {
                for(UploadFileTask task : listener.activity.pendingUploads) {
                    AsyncTaskCompat.executeParallel(task);
                }
                // Clearing after the loop keeps a later flush from running the same tasks again.
                listener.activity.pendingUploads.clear();
            }
        }
    }
}
