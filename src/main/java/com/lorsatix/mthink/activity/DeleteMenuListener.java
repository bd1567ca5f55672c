/*
 * Runs the delete-only popup for non-text chat messages: choosing delete calls delete2, takes the
 * message out of the activity's messages and refreshes the list adapter, while other menu ids are
 * ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class DeleteMenuListener implements PopupMenuItemListener {
    final ChattItemClickListener clickListener;
    private final ChattMessage item;

    DeleteMenuListener(ChattItemClickListener clickListener, ChattMessage item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onItemSelected(PopupMenu clicked, PopupMenuItem item) {
        try {
            // The parameter item is the menu entry, so this.item names the message; an exception
            // from delete2 leaves the list unchanged and is logged.
            if (item.itemId == StringResourceIds.action_delete) {
                this.item.delete2(clickListener.activity);
                clickListener.activity.messages.remove(this.item);
                clickListener.activity.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.logException("ChattActivity", "onLongClick.onSelected - menu selected, Exception=" + e.getMessage(), e);
        }
    }
}
