/*
 * Acts on the item chosen from the feed detail menu: edit opens the compose screen in edit mode
 * for the fragment's group and feed, and delete asks for confirmation first. Delete is refused
 * with an error log when the fragment has no feed, since the later delete steps use it.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class FeedMenuItemListener implements PopupMenuItemListener {

    final FeedDetailClickListener parentListener;

    FeedMenuItemListener(FeedDetailClickListener feedDetailClickListener) {
        this.parentListener = feedDetailClickListener;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem item) {
        if (item.itemId == StringResourceIds.action_edit) {
            FeedComposeActivity.startEdit(this.parentListener.fragment.activity, this.parentListener.fragment.groupId, this.parentListener.fragment.feedId);
        } else if (item.itemId == StringResourceIds.action_delete) {
            if (this.parentListener.fragment.feed == null) {
                AppLogger.error("FeedDetailFragment", "onClick - [StringResourceIds.action_delete] - mFeed is NULL");
            } else {
                // The confirm dialog passes a different constant from the error dialogs; its
                // buttons go to FeedDetailDeleteConfirmListener.
                MessageDialogBuilder.show(this.parentListener.fragment.activity, 4278190335L, StringResourceIds.message_delete_question,
                        new FeedDetailDeleteConfirmListener(this)).show();
            }
        }
    }
}
