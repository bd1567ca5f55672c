/*
 * Holds one attached file and, when run, passes it to the compose activity's addFileView, so
 * adding the file view can be deferred by posting this object.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

class AttachFileRunnable implements Runnable {

    final FeedComposeActivity activity;
    private final TTTalkContent.FeedAttachFile attachFile;

    AttachFileRunnable(FeedComposeActivity activity, TTTalkContent.FeedAttachFile attachFile) {
        this.activity = activity;
        this.attachFile = attachFile;
    }

    @Override
    public void run() {
        activity.addFileView(this.attachFile);
    }
}
