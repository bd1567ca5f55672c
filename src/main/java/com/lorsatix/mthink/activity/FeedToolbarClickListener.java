/*
 * Dispatches clicks on the feed screen's toolbar and buttons by view id. The new-feed button works
 * without a callback. The write, title and group-menu buttons act only when the fragment has a
 * feed-list callback.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class FeedToolbarClickListener implements View.OnClickListener
{
    final FeedListFragment fragment;

    FeedToolbarClickListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == ViewIds.write_feed_button)
        {
            if (fragment.feedListCallback != null)
                fragment.feedListCallback.onDeleteFeed(fragment, fragment.groupId);
        }
        else if (id == ViewIds.new_feed_button)
        {
            // The new-feed button is hidden first, and the scroll to the top runs 300 ms later on
            // the recycler view.
            fragment.animateNewFeedButton(false);
            fragment.recyclerView.postDelayed(new ScrollToTopTask(this), 300);
        }
        else if (fragment.feedListCallback != null)
        {
            if (id == ViewIds.title_left_button)
            {
                fragment.feedListCallback.refreshFeeds(fragment);
            }
            else if (id == ViewIds.btn_group_menu_01 || id == ViewIds.btn_group_menu_02 || id == ViewIds.btn_group_menu_03 || id == ViewIds.btn_group_menu_04 || id == ViewIds.btn_group_menu_05)
            {
                // The five group-menu buttons carry their action as an Integer tag, so any of them
                // can run any action; a null tag does nothing.
                Integer menuId = (Integer)view.getTag();
                if (menuId != null)
                {
                    // Only tags 1, 3, 4, 5 and 8 map to callback calls, and any other value is
                    // ignored.
                    switch (menuId)
                    {
                    case 1:
                        fragment.feedListCallback.onLikeFeed(fragment, fragment.groupId);
                        break;

                    case 3:
                        fragment.feedListCallback.onUnlikeFeed(fragment, fragment.groupId);
                        break;

                    case 4:
                        fragment.feedListCallback.onShareFeed(fragment, fragment.groupId);
                        break;

                    case 5:
                        fragment.feedListCallback.loadMoreFeedsByKey(fragment, fragment.groupId);
                        break;

                    case 8:
                        fragment.feedListCallback.onCommentFeed(fragment, fragment.groupId);
                        break;

                    default:
                        break;
                    }
                }
            }
        }
    }
}
