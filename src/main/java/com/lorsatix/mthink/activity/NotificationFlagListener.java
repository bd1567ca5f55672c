/*
 * Copies each enabled value from onStateChanged into the owning NotificationFragment's refreshing
 * field.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.OnStateChangedListener;

class NotificationFlagListener implements OnStateChangedListener {
    final NotificationFragment owner;

    NotificationFlagListener(NotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean enabled) {
        this.owner.refreshing = enabled;
    }
}
