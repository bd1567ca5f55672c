package com.lorsatix.mthink.activity;

/**
 * The bundle class for the notice item.
 * @see MenuFragment
 */
public class BundleNotice extends BundleBase {
    /**
     * Passes type 9 to the base class for notice bundles.
     */
    public BundleNotice(String text) {
        super(9, text);
    }
}
