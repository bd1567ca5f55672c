/*
 * Opens a context menu when a comment row is long-pressed. The menu always offers copy, and it
 * adds edit and delete only when the comment's sender id equals the fragment's user id. The choice
 * goes to a ContextMenuItemListener bound to that comment, and the menu is anchored at the right
 * of the pressed row.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxLayoutListener;

class FeedItemLongPressListener implements ParallaxLayoutListener {
    final FeedDetailFragment fragment;

    FeedItemLongPressListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            // Every holder here is assumed to be a CommentViewHolder; another type would throw
            // ClassCastException.
            FeedComment item = ((CommentViewHolder)holder).comment;

            if (item != null && item instanceof FeedComment) {
                FeedComment comment = (FeedComment)item;

                PopupMenu popupMenu = new PopupMenu(fragment.activity);
                popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_copy));

                if (fragment.userId.equals(comment.senderId)) {
                    popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_edit));
                    popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_delete));
                }

                popupMenu.setOnItemClickListener(new ContextMenuItemListener(this, comment));
                popupMenu.showAtGravity(holder.itemView, Gravity.RIGHT);
            }
        }
    }
}
