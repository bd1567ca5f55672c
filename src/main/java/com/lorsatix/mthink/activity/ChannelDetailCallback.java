package com.lorsatix.mthink.activity;

/**
 * Events of a channel detail screen (ChannelDetailFragment.setListener).
 */
interface ChannelDetailCallback {

    /**
     * The subscribe request for the channel succeeded.
     */
    void onSubscribe(ChannelDetailFragment fragment, String channelId);

    /**
     * The unsubscribe request for the channel succeeded.
     */
    void onUnsubscribe(ChannelDetailFragment fragment, String channelId);

    /**
     * The title bar's back button was pressed.
     */
    void onBack(ChannelDetailFragment fragment);
}
