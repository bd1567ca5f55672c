/*
 * Popup-menu handler attached by TitleBarClickListener for tab type 0. Picking the delete-all item
 * makes the activity show its delete-channel-feed dialog, and any other item is ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class DeleteAllListener
implements PopupMenuItemListener {
    final TitleBarClickListener owner;

    DeleteAllListener(TitleBarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem popupMenuItem) {
        if (popupMenuItem.itemId == StringResourceIds.action_delete_all) {
            this.owner.activity.showDeleteChannelFeedDialog();
        }
    }
}
