/*
 * Runnable posted at the end of UploadHttpCallback.onSuccess, after remote fields are set and
 * uploadFile is called, to call onUploadSuccess on every upload listener.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;

import com.lorsatix.mthink.store.ChattAttachment;

class UploadSuccessNotifier implements Runnable {
    final UploadHttpCallback outer;
    private final ChattAttachment chatt;

    UploadSuccessNotifier(final UploadHttpCallback callback, final ChattAttachment chatt) {
        outer = callback;
        this.chatt = chatt;
    }

    @Override
    public void run() {
        synchronized (outer.uploader.listeners) {
            for (final FileUploadListener fileUploadListener : (ArrayList<FileUploadListener>) outer.uploader.listeners) {
                fileUploadListener.onUploadSuccess(this.chatt);
            }
        }
    }
}
