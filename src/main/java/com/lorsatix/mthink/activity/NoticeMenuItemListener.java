/*
 * Routes the toolbar pop-up menu choices to the fragment: delete-all and read-all each call the
 * fragment's matching confirm method, reached through the toolbar listener that built the menu.
 * Other items are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class NoticeMenuItemListener implements PopupMenuItemListener {

    final NoticeToolbarClickListener owner;

    NoticeMenuItemListener(NoticeToolbarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem item) {
        if (item.itemId == StringResourceIds.action_delete_all) {
            // owner.owner is the NoticeListFragment held by NoticeToolbarClickListener.
            owner.owner.confirmDeleteAll();

        } else if (item.itemId == StringResourceIds.action_read_all) {

            owner.owner.confirmReadAll();
        }
    }
}
