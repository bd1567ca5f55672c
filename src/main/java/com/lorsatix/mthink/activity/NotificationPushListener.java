/*
 * Puts notification items that arrive by push into the fragment's list. Accept or reject results
 * with index 1 update the existing row in place. New requests in state 1 go to the top and switch
 * the fragment into refreshing mode. In that mode, later items go to fragment.findInsertPosition()
 * until it returns -1.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.NotificationItem;

class NotificationPushListener implements MessageStatusListener {
    final NotificationFragment fragment;

    NotificationPushListener(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onStatusReceived(NotificationItem item) {
        // Unsaved pushes are only logged and never added.
        if (!item.isSaved()) {
            AppLogger.warn("NotificationFragment", "OnPushMessageArrived - notification is not saved !!!!, mIdKey=" + item.idKey);
        } else {
            // When the list is at its top, it is held there so rows inserted at 0 are visible.
            if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                fragment.layoutManager.scrollToPosition(0);
            }

            //accept/reject 성공한 경우 해당 row 를 지우지 않고 display 상태만 유지할 수 있도록 한다.
            if (item.index == 1 && (item.state == 3 || item.state == 2)) {
                // Only state and read are copied into the existing row; a push for a row not in
                // the list changes nothing.
                NotificationItem replaced = fragment.findItemById(item.rowId);
                if (replaced != null) {
                    replaced.state = item.state;
                    replaced.read = item.read;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                if (item.state == 1) {
                    fragment.adapter.insertItem(item, 0);
                    fragment.refreshing = true;
                } else {
                    if (fragment.refreshing) {
                        int position = fragment.findInsertPosition();
                        // -1 ends refreshing mode, and the item falls back to the top.
                        if (position == -1) {
                            fragment.refreshing = false;
                            position = 0;
                        }
                        fragment.adapter.insertItem(item, position);
                    } else {
                        fragment.adapter.insertItem(item, 0);
                    }
                }
            }
        }
    }
}
