/*
 * Runnable that UploadHttpCallback posts on HTTP success to report 100.0 progress for the
 * attachment to every upload listener, ahead of the success notice.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattAttachment;

class UploadDoneProgressNotifier implements Runnable {
    final UploadHttpCallback outer;
    private final ChattAttachment chatt;

    UploadDoneProgressNotifier(final UploadHttpCallback callback, final ChattAttachment chatt) {
        outer = callback;
        this.chatt = chatt;
    }

    @Override
    public void run() {
        synchronized (outer.uploader.listeners) {
            for (final FileUploadListener fileUploadListener : (ArrayList<FileUploadListener>) outer.uploader.listeners) {
                // The fixed 100.0f makes the final progress reach full even if the last HTTP
                // progress event was lower.
                fileUploadListener.onUploadProgress(this.chatt, 100.0f);
            }
        }
    }
}
