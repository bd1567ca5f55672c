package com.lorsatix.mthink.activity;

/**
 * Lets the host react when a notification fragment is created, selected or changes its count.
 */
public interface FragmentListener {
    void onFragmentCreated(NotificationFragment fragment);

    void onFragmentSelected(NotificationFragment fragment, int position);

    void onFragmentUpdated(NotificationFragment fragment, int count);
}
