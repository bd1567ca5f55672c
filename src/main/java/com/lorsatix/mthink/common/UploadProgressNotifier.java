/*
 * Runnable that relays one HTTP progress value for an attachment to every upload listener. The
 * attachment was looked up in pendingUploads when onProgress fired, so it is null if the entry had
 * already been removed.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattAttachment;

class UploadProgressNotifier implements Runnable {
    final UploadHttpCallback outer;
    private final ChattAttachment chatt;
    private final float progress;

    UploadProgressNotifier(final UploadHttpCallback callback, final ChattAttachment chatt, final float progress) {
        this.outer = callback;
        this.chatt = chatt;
        this.progress = progress;
    }

    @Override
    public void run() {
        synchronized (this.outer.uploader.listeners) {
            for (final FileUploadListener listener : (ArrayList<FileUploadListener>) this.outer.uploader.listeners) {
                listener.onUploadProgress(this.chatt, this.progress);
            }
        }
    }
}
