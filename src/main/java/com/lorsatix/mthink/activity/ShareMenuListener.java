package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class ShareMenuListener implements PopupMenuItemListener {
    final FeedDetailFragment fragment;

    ShareMenuListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem menuItem) {
        // Item 0 shares inside the app and item 1 shares outside it. Sharing inside uses the
        // feed's share object when it has one, and otherwise its type and id.
        if (menuItem.itemId == 0) {
            if (fragment.feed.share != null) {
                FeedShareActivity.startWithShareObject(fragment.activity, fragment.groupId, fragment.feedId, fragment.feed.share);
            }
            else {
                FeedShareActivity.startWithFeedType(fragment.activity, fragment.groupId, fragment.feed.feedType, fragment.feed.feedId);
            }
        }
        else if (menuItem.itemId == 1) {
            fragment.createLoadTask(fragment.feed);
        }

        // The popup is dismissed for any item, including ids not handled above.
        popupMenu.dismiss();
    }
}
