/*
 * Turns a tap on a feed row into a navigation request. It takes the Feed bound to the
 * FeedViewHolder, marks it read in memory and hides the row's unread icon, then passes the item
 * and the fragment's groupId to feedListCallback.refreshFeedItem, which picks the screen to open.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

/**
 * Implement the event for clicking feed item to open a detailed view when the user clicks on the
 * feed item.
 */
class FeedItemClickListener implements ParallaxItemListener {
    final FeedListFragment fragment;

    FeedItemClickListener(FeedListFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onItemClick(ViewHolder viewHolder) {
        // Holders of any other type are ignored without logging.
        if (viewHolder instanceof FeedViewHolder) {
            final Feed feedItem = ((FeedViewHolder) viewHolder).feedItem;
            // A holder that has no feed bound, or a feed without an id, cannot be opened, so the
            // tap is logged and dropped.
            if ((feedItem == null) || (feedItem.feedId == null)) {
                AppLogger.error("FeedListFragment", "onItemClick - FeedItem is NULL");
                return;
            }
            // The flag and the icon change together, so the row shows as read without waiting for
            // a rebind.
            if (feedItem.read == false) {
                feedItem.read = true;
                ((FeedViewHolder) viewHolder).unreadIcon.setVisibility(View.INVISIBLE);
            }
            if (fragment.feedListCallback != null) {
                fragment.feedListCallback.refreshFeedItem(fragment, fragment.groupId, feedItem);
            } else {
                AppLogger.error("FeedListFragment", "mOnItemClickEvent.onItemClick - [NAVER GET HERE] mCallback is NULL");
            }
        }
    }
}
