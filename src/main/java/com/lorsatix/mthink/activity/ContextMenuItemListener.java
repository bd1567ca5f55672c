/*
 * Carries out the choice made in a comment's long-press menu. Items are matched by their string
 * resource ids. Copy puts the comment text on the system clipboard, and edit passes the comment id
 * to the fragment's listener. Delete opens a confirmation dialog whose DeleteConfirmListener
 * continues the removal, and any other id is ignored.
 */
package com.lorsatix.mthink.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class ContextMenuItemListener implements PopupMenuItemListener {
    final FeedItemLongPressListener menuOwner;
    private final FeedComment feedItem;

    ContextMenuItemListener(FeedItemLongPressListener menuOwner, FeedComment feedItem) {
        this.menuOwner = menuOwner;
        this.feedItem = feedItem;
    }

    @Override
    public void onItemSelected(PopupMenu popupMenu, PopupMenuItem menuItem) {
        if (AppLogger.debugEnabled) {
            AppLogger.log("FeedDetailFragment", "onSelected - LongClicked");
        }

        // itemId holds the resource id the item was built with in FeedItemLongPressListener.
        if (menuItem.itemId == StringResourceIds.action_copy) {
            ClipboardManager clipboard = (ClipboardManager)menuOwner.fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the content text is copied, under a fixed clip label.
            ClipData clip = ClipData.newPlainText("Text label", feedItem.content);
            clipboard.setPrimaryClip(clip);
        }
        else if (menuItem.itemId == StringResourceIds.action_edit) {
            // Without a listener the edit choice does nothing.
            if (menuOwner.fragment.listener != null) {
                menuOwner.fragment.listener.onCommentSelected(menuOwner.fragment, feedItem.commentId);
            }
        }
        else if (menuItem.itemId == StringResourceIds.action_delete) {
            // The confirm listener keeps this object so the later steps can walk back to the
            // fragment through menuOwner.
            CustomDialog dialog = MessageDialogBuilder.show(
                menuOwner.fragment.activity,
                4278190335L,
                StringResourceIds.message_delete_question,
                new DeleteConfirmListener(this, feedItem)
            );

            dialog.show();
        }
    }
}
