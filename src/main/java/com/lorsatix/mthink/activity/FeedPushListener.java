/*
 * Applies push notifications to the open feed list. Types 1, 15 and 2 carry a new Feed, which is
 * added if the fragment should show it and does not already hold its id. Type 3 carries a
 * FeedComment whose count is copied onto the matching feed and its visible row. Other types are
 * ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.NotificationItem;

import java.util.Collections;

class FeedPushListener implements MessageStatusListener
{
    final FeedListFragment fragment;

    FeedPushListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStatusReceived(NotificationItem item)
    {
        // 피드 등록 알림
        if (item.type == 1 || item.type == 15 || item.type == 2)
        {
            Feed feed = (Feed)item.content;
            if (fragment.shouldShowFeed(feed))
            {
                if (AppLogger.enabled)
                    AppLogger.debug("FeedListFragment", "mOnPushListener.OnPushMessageArrived - [TYPE_FEED_POSTED|TYPE_FEED_CHANNEL_POSTED] notification");

                if (fragment.findFeedById(feed.feedId) == null)
                {
                    // A feed at least as new as the current top one goes straight to position 0;
                    // an empty list leaves topFeedTime at 0, so any feed goes to the top.
                    long topFeedTime = 0;
                    if (!fragment.feeds.isEmpty())
                    {
                        Feed topFeed = fragment.feeds.get(0);
                        if (topFeed != null)
                            topFeedTime = topFeed.createDate;
                    }

                    if (topFeedTime <= feed.createDate)
                    {
                        fragment.feedAdapter.addFeed(feed, 0);

                        // The new-feed button is shown only for unread feeds inserted at the top.
                        if(!feed.read)
                            fragment.animateNewFeedButton(true);
                    }
                    else
                    {
                        // An older feed is appended and the list is re-sorted, so it falls into
                        // place without showing the new-feed button.
                        fragment.feeds.add(feed);
                        Collections.sort(fragment.feeds, new Feed());
                        fragment.feedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // 댓글 등록 알림
        else if (item.type == 3)
        {
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "mOnPushListener.OnPushMessageArrived - [TYPE_FEED_COMMENT_POSTED] notification");

            FeedComment comment = (FeedComment)item.content;
            if (comment != null)
            {
                Feed feed = fragment.findFeedById(comment.feedId);
                if (feed != null)
                {
                    // The model's count is updated whether or not the row is on screen, and the
                    // comment button is redrawn only when a visible holder exists.
                    feed.comments = comment.commentCount;

                    FeedViewHolder holder = fragment.findViewHolderByFeedId(comment.feedId);
                    if (holder != null)
                        holder.updateCommentButton(fragment.activity.getResources(), feed.comments);
                }
            }
        }
    }
}
