/*
 * Handles the share popup opened by FeedShareClickListener. Item 0 opens FeedShareActivity for
 * internal sharing, reaching the fragment through the parent listener's adapter, and item 1 shares
 * outside the app.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class FeedShareDialogListener implements PopupMenuItemListener
{
    final FeedShareClickListener parentListener;

    private final Feed post;

    FeedShareDialogListener(FeedShareClickListener listener, Feed feed)
    {
        parentListener = listener;
        post = feed;
    }

    @Override
    public void onItemSelected(PopupMenu menu, PopupMenuItem item)
    {
        if(item.itemId == 0)
        {
            // Same choice as the click listener's direct path: a share object is passed when the
            // feed has one, otherwise the feed type and id.
            if(post.hasShare())
            {
                FeedShare share = post.getShare();
                FeedShareActivity.startWithShareObject(parentListener.controller.fragment.activity, parentListener.controller.fragment.groupId, post.feedId, share);
            }
            else
                FeedShareActivity.startWithFeedType(parentListener.controller.fragment.activity, parentListener.controller.fragment.groupId, post.feedType, post.feedId);
        }
        else if(item.itemId == 1)
        {
            // Item 1 looks the feed up again in the store and shares that copy outside the app.
            // Nothing happens if the store no longer has it.
            Feed found = parentListener.controller.fragment.store.getFeed(post.feedType, post.feedId);
            if (found != null)
                parentListener.controller.fragment.createLoadTask(found);
        }
        // The menu is dismissed for every selection, including an item id other than 0 or 1, which
        // does nothing else.
        menu.dismiss();
    }
}
