package com.lorsatix.mthink.activity;

/**
 * The bundle class for the invite item.
 */
public class BundleInvite extends BundleBase {
    public BundleInvite(String text) {
        // Passes type 11 to the base class for invite bundles.
        super(11, text);
    }
}
