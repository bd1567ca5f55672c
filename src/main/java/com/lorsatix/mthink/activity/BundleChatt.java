package com.lorsatix.mthink.activity;

/**
 * The bundle class for the chatt item.
 */
public class BundleChatt extends BundleBase {
    /**
     * Uses type 0 by default. The second constructor lets callers choose another type.
     */
    public BundleChatt(String text) {
        super(0, text);
    }

    public BundleChatt(int type, String text) {
        super(type, text);
    }
}
