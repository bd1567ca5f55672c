/*
 * Share click handler for a feed in state 0. When outside sharing is enabled, it shows a two-item
 * popup, internal and external, handled by FeedShareDialogListener. Otherwise it opens
 * FeedShareActivity for internal sharing directly.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.environment.FeatureFlags;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class FeedShareClickListener implements View.OnClickListener
{
    final FeedListAdapter controller;
    private final Feed post;

    FeedShareClickListener(FeedListAdapter adapter, Feed feed)
    {
        controller = adapter;
        post = feed;
    }

    @Override
    public void onClick(View view)
    {
        if(post.state == 0)
        {
            if (FeatureFlags.isShareOutsideEnabled())
            {
                PopupMenu menu = new PopupMenu(controller.fragment.activity);
                // Item ids 0 and 1 are the values FeedShareDialogListener switches on.
                menu.addItem(new PopupMenuItem(0, "내부공유"));
                menu.addItem(new PopupMenuItem(1, "외부공유"));
                menu.setOnItemClickListener(new FeedShareDialogListener(this, post));
                menu.show(controller.fragment.recyclerView);
            }
            else
            {
                // A feed that carries a share object passes it to FeedShareActivity; otherwise
                // only the feed type and id are passed.
                if (post.hasShare())
                {
                    FeedShare share = post.getShare();
                    FeedShareActivity.startWithShareObject(controller.fragment.activity, controller.fragment.groupId, post.feedId, share);
                }
                else
                    FeedShareActivity.startWithFeedType(controller.fragment.activity, controller.fragment.groupId, post.feedType, post.feedId);
            }
        }
    }
}
