package com.lorsatix.mthink.activity;

/**
 * The bundle class for the setting item.
 */
public class BundleSetting extends BundleBase {
    /**
     * Passes type 13 to the base class. limit starts at 30 and selected starts as false.
     */
    public int limit = 30;
    public boolean selected = false;

    public BundleSetting(String text) {
        super(13, text);
    }
}
