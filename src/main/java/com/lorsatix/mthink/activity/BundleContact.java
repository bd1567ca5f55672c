package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Group;

/**
 * The bundle class for the contact item, which carries a group.
 */
public class BundleContact extends BundleBase {
    /**
     * Passes type 2 to the base class for contact bundles.
     */
    public Group group;

    public BundleContact(String text) {
        super(2, text);
    }
}
