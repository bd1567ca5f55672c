package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * The bundle class for the channel item.
 * @see MenuFragment
 */
public class BundleChannel extends BundleBase {
    public TTTalkContent.Channel channel;

    /**
     * Passes type 7 to the base class for channel bundles.
     */
    public BundleChannel(String text) {
        super(7, text);
    }
}
