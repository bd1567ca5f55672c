/*
 * Adjusts the saved badge count on the tab of type 2 as the notification fragment reports items
 * read or received. A close request is treated as a back press.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.TabItemView;

class NotificationBadgeListener
implements FragmentListener {
    final TTTalkMainActivity activity;

    NotificationBadgeListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsRead(NotificationFragment notificationFragment, int n) {
        // Only a positive count is applied; for example, n = 3 passes -3 to addSavedBadgeCount.
        // The parameter n is then reused for the tab position.
        if (n > 0) {
            this.activity.badgeStore.addSavedBadgeCount(-n);
            n = this.activity.getTabPosition(2);
            ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.activity.badgeStore.getSavedBadgeCount());
        }
    }

    @Override
    public void onItemsReceived(NotificationFragment notificationFragment, int n) {
        int n2 = this.activity.getTabType(this.activity.viewPager.getCurrentItem());
        // Received items are counted only while another tab is showing, so the count is not raised
        // while the notification tab is current.
        if (n2 != 2) {
            n2 = this.activity.getTabPosition(2);
            this.activity.badgeStore.addSavedBadgeCount(n);
            ((TabItemView)this.activity.tabLayout.getTabView(n2)).setBadgeNumber(this.activity.badgeStore.getSavedBadgeCount());
        }
    }

    @Override
    public void onCloseRequested(NotificationFragment notificationFragment) {
        this.activity.onBackPressed();
    }
}
