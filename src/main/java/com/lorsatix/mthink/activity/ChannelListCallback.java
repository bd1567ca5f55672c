package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * Events of the channel list (ChannelListFragment.setListener).
 */
interface ChannelListCallback {

    /**
     * A channel row was tapped.
     */
    void onChannelSelected(ChannelListFragment from, TTTalkContent.Channel channel);

    /**
     * The setting button of a channel row was tapped: show the channel's details.
     */
    void onChannelInfoRequested(ChannelListFragment from, TTTalkContent.Channel channel);

    /**
     * The title bar's close button was pressed.
     */
    void onCloseRequested(ChannelListFragment from);
}
