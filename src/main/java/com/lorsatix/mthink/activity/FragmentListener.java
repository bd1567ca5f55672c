package com.lorsatix.mthink.activity;

/**
 * Lets the host react when a notification fragment's items are read or received, or when it
 * asks to be closed.
 */
public interface FragmentListener {
    void onItemsRead(NotificationFragment fragment, int count);

    void onItemsReceived(NotificationFragment fragment, int count);

    void onCloseRequested(NotificationFragment fragment);
}
