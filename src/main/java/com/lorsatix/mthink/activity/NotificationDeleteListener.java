/*
 * Runs the delete action chosen from a row's long-press popup. The notification is deleted through
 * the fragment's activity, then removed from the fragment's adapter.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class NotificationDeleteListener implements PopupMenuItemListener {
    private final NotificationItem notice;
    final NotificationItemLongClickListener parentListener;

    NotificationDeleteListener(NotificationItemLongClickListener parentListener, NotificationItem notice) {
        this.parentListener = parentListener;
        this.notice = notice;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem menuItem) {
        try {
            // Unsaved items are skipped. The store delete runs before the list removal, so if it
            // throws the row stays and the exception is only logged.
            if (notice.isSaved()) {
                notice.delete2(parentListener.fragment.activity);
                parentListener.fragment.adapter.removeItem(notice);
            }
        } catch (Exception e) {
            AppLogger.error("NotificationFragment", "PopupMenu.onSelected - Exception=" + e.getMessage(), e);
        }
    }
}
