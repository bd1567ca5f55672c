/*
 * Sends the string captured at construction through the activity's sendText when run, so callers
 * can post the send for later.
 */
package com.lorsatix.mthink.activity;

class ChattTopicRunnable implements Runnable {

    final ChattActivity activity;
    private final String topic;

    ChattTopicRunnable(ChattActivity activity, String topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void run() {
        activity.sendText(topic);
    }
}
