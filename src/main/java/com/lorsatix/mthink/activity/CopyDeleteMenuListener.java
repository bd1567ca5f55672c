/*
 * Runs the copy and delete popup for a text message: copy puts the message's toRemoteJson output
 * on the system clipboard, and delete calls delete2 and then removes the message from the
 * activity's list and refreshes the adapter. Exceptions are only logged.
 */
package com.lorsatix.mthink.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattText;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class CopyDeleteMenuListener implements PopupMenuItemListener {
    final ChattItemClickListener clickListener;

    /**
     * message and item are the same object from ChattItemClickListener, typed as ChattText for
     * copying and as ChattMessage for list removal.
     */
    private final ChattText message;

    private final ChattMessage item;

    CopyDeleteMenuListener(ChattItemClickListener clickListener, ChattText message, ChattMessage item) {
        this.clickListener = clickListener;
        this.message = message;
        this.item = item;
    }

    @Override
    public void onItemSelected(PopupMenu clicked, PopupMenuItem item) {
        try {
            // Here item is the tapped menu entry, which shadows the field; the message itself is
            // reached as this.item.
            if (item.itemId == StringResourceIds.action_copy) {
                ClipboardManager clipboard = (ClipboardManager) clickListener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives the toRemoteJson output under the label "Text label".
                ClipData clip = ClipData.newPlainText("Text label", message.toRemoteJson());
                clipboard.setPrimaryClip(clip);
            } else if (item.itemId == StringResourceIds.action_delete) {
                // Stored deletion runs before in-memory removal; if delete2 throws, the message
                // stays in the list.
                message.delete2(clickListener.activity);

                clickListener.activity.messages.remove(this.item);
                clickListener.activity.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.logException("ChattActivity", "onLongClick.onSelected - menu selected, Exception=" + e.getMessage(), e);
        }
    }
}
