package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * The setting button of a channel row: asks the list's listener to show that channel's details.
 * The row's channel is the button's tag (ChannelListViewEventListener).
 */
class ChannelInfoClickListener implements View.OnClickListener {
    final ChannelListFragment fragment;

    ChannelInfoClickListener(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (fragment.listener != null && tag instanceof TTTalkContent.Channel) {
            fragment.listener.onChannelInfoRequested(fragment, (TTTalkContent.Channel) tag);
        }
    }
}
