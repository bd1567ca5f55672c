/*
 * Shows a one-item popup menu with a delete action, anchored to the right of a long-pressed
 * notification row. Choosing it hands the holder's NotificationItem to NotificationDeleteListener.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxLayoutListener;

class NotificationItemLongClickListener implements ParallaxLayoutListener {
    final NotificationFragment fragment;

    NotificationItemLongClickListener(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder) {
        NotificationFragmentViewHolder feedHolder = (NotificationFragmentViewHolder) holder;
        NotificationItem notice = feedHolder.notification;
        // A holder without a bound item offers no menu.
        if (notice == null) {
            AppLogger.warn("NotificationFragment", "onItemLongClick - Notification item is NULL");
        } else {
            PopupMenu popupMenu = new PopupMenu(fragment.activity);
            PopupMenuItem delItem = new PopupMenuItem(StringResourceIds.action_delete);
            popupMenu.addItem(delItem);
            // A new listener is made per press so it captures this row's item.
            popupMenu.setOnItemClickListener(new NotificationDeleteListener(this, notice));
            popupMenu.showAtGravity(holder.itemView, Gravity.RIGHT);
        }
    }
}
