/*
 * Runnable posted by UploadHttpCallback.onFailure to call onUploadFailure for one attachment on
 * every upload listener, after its entry has left pendingUploads.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattAttachment;

class UploadFailureNotifier implements Runnable {
    final UploadHttpCallback outer;
    private final ChattAttachment chatt;

    UploadFailureNotifier(final UploadHttpCallback callback, final ChattAttachment chatt) {
        outer = callback;
        this.chatt = chatt;
    }

    @Override
    public void run() {
        synchronized (outer.uploader.listeners) {
            for (final FileUploadListener listener : (ArrayList<FileUploadListener>) outer.uploader.listeners) {
                listener.onUploadFailure(this.chatt);
            }
        }
    }
}
