/*
 * Forwards a channel detail fragment's events to its activity. Subscribe and unsubscribe post a
 * boolean event keyed by the admin id on the activity's event bus, true or false respectively.
 * Back calls the activity's onBackPressed.
 */
package com.lorsatix.mthink.activity;

class ChannelCallbackAdapter implements ChannelDetailCallback {
    final ChannelActivity activity;

    ChannelCallbackAdapter(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(ChannelDetailFragment fragment, String adminId) {
        this.activity.eventBus2.postBoolEvent(adminId, true);
    }

    @Override
    public void onUnsubscribe(ChannelDetailFragment fragment, String adminId) {
        this.activity.eventBus2.postBoolEvent(adminId, false);
    }

    @Override
    public void onBack(ChannelDetailFragment fragment) {
        this.activity.onBackPressed();
    }
}
