/*
 * Holds one attached place and, when run, passes it to the compose activity's addPlaceView, so
 * adding the place view can be deferred by posting this object.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

class AttachPlaceRunnable implements Runnable {

    final FeedComposeActivity activity;
    private final TTTalkContent.FeedAttachPlace attachPlace;

    AttachPlaceRunnable(FeedComposeActivity activity, TTTalkContent.FeedAttachPlace attachPlace) {
        this.activity = activity;
        this.attachPlace = attachPlace;
    }

    @Override
    public void run() {
        activity.addPlaceView(this.attachPlace);
    }
}
