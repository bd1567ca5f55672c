/*
 * Runnable posted by UploadHttpCallback.onStart to call onUploadStart on every upload listener;
 * the attachment comes from a pendingUploads lookup and may be null.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattAttachment;

class UploadStartNotifier implements Runnable {
    final UploadHttpCallback outer;
    private final ChattAttachment chatt;

    UploadStartNotifier(final UploadHttpCallback callback, final ChattAttachment chatt) {
        outer = callback;
        this.chatt = chatt;
    }

    @Override
    public void run() {
        synchronized (outer.uploader.listeners) {
            for (final FileUploadListener fileUploadListener : (ArrayList<FileUploadListener>) outer.uploader.listeners) {
                fileUploadListener.onUploadStart(this.chatt);
            }
        }
    }
}
