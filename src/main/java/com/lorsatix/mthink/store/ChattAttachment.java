/*
 * Base for chat messages that carry a file: subclasses give the local path and start an upload,
 * while the state and progress fields let callers follow the transfer.
 */
package com.lorsatix.mthink.store;

import android.content.Context;

import com.lorsatix.mthink.http.ProgressCallback;

public abstract class ChattAttachment
        extends ChattMessage {

    public int attachmentState;

    public String attachmentName;

    protected int progress;

    public abstract String getLocalPath();

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public abstract void startTransfer(Context context, int taskId, String cookie, ProgressCallback callback);
}
