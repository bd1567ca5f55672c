/*
 * Popup-menu handler attached by TitleBarClickListener for tab type 2. Choosing the read-all item
 * makes the activity show its read-all dialog, and other items are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class MarkAllReadListener
implements PopupMenuItemListener {
    final TitleBarClickListener owner;

    MarkAllReadListener(TitleBarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem popupMenuItem) {
        if (popupMenuItem.itemId == StringResourceIds.action_read_all) {
            this.owner.activity.showReadAllDialog();
        }
    }
}
