/*
 * Turns channel list events into actions on the owning ChannelActivity. Selecting a channel
 * finishes the activity with that channel. An info request pushes a detail fragment onto the
 * activity's navigator. A close request is handled as a back press.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.TTTalkContent;

class ChannelListHandler implements ChannelListCallback {
    final ChannelActivity activity;

    ChannelListHandler(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelSelected(final ChannelListFragment from, final TTTalkContent.Channel channel) {
        activity.finishWithChannel(channel);
    }

    @Override
    public void onChannelInfoRequested(final ChannelListFragment from, final TTTalkContent.Channel channel) {
        final ChannelDetailFragment chlFragment = ChannelDetailFragment.newInstance(channel.channelId);
        // The bridge receives this handler and the list fragment the request came from.
        chlFragment.setListener(new ChannelDetailBridge(ChannelListHandler.this, from));
        activity.navigator.push(
                chlFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    @Override
    public void onCloseRequested(final ChannelListFragment from) {
        activity.onBackPressed();
    }
}
