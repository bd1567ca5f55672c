package com.lorsatix.mthink.activity;

/**
 * The bundle class for the send item.
 */
public class BundleSend extends BundleBase {
    public BundleSend(String text) {
        // Passes type 10 to the base class for send bundles.
        super(10, text);
    }
}
