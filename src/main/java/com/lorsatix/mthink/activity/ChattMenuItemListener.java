/*
 * Passes the selected popup item id straight to exportChatText as its action, then dismisses the
 * menu; the meaning of each id is left to that method.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class ChattMenuItemListener implements PopupMenuItemListener {

    ChattMenuItemListener(ChattActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem item) {
        int actionId = item.itemId;
        activity.exportChatText(actionId);
        popupMenu.dismiss();
    }

    final ChattActivity activity;
}
