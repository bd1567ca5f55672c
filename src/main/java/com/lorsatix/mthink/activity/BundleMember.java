package com.lorsatix.mthink.activity;

/**
 * The bundle class for the member item.
 * @see MenuFragment
 */
public class BundleMember extends BundleBase {
    /**
     * Passes type 6 to the base class for member bundles.
     */
    public BundleMember(String text) {
        super(6, text);
    }
}
