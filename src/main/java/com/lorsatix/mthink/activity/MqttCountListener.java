/*
 * On each received message status, redraws the badges on the tabs of type 2 and type 0 from the
 * badge store's saved and stored counts. It then asks the side menu, when it exists, to refresh
 * its badge at index 1.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.view.TabItemView;

class MqttCountListener
implements MessageStatusListener {
    final TTTalkMainActivity activity;

    MqttCountListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusReceived(NotificationItem notificationItem) {
        int n = this.activity.getTabPosition(2);
        ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.activity.badgeStore.getSavedBadgeCount());
        n = this.activity.getTabPosition(0);
        ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.activity.badgeStore.getTotalStoredCount());
        if (this.activity.menuFragment != null) {
            this.activity.menuFragment.refreshBadge(1);
        }
    }
}
