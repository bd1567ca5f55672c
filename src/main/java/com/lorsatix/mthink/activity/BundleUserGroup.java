package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Group;

/**
 * The bundle class for the user group item.
 */
public class BundleUserGroup extends BundleBase {
    public Group profile;

    /**
     * Passes type 1 to the base class for user group bundles.
     */
    public BundleUserGroup(String text) {
        super(1, text);
    }
}
