/*
 * Handles a tap on a notification row. It marks the row selected and the item read, then does one
 * of two things. For items the fragment calls collapsible, it toggles the row's expandable layout.
 * Otherwise it opens a destination chosen by item.type: feed, comment, notice or poll details, or
 * a user's profile photo. If an expanded row would be cut off at the screen bottom, it clears
 * fragment.collapsing and schedules ItemScrollRunnable, and ScrollEnableRunnable later sets the
 * flag again.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.common.ProfileViewer;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class NotificationItemClickListener implements ParallaxItemListener {
    final NotificationFragment fragment;

    NotificationItemClickListener(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        fragment.setAllExpanded(true);

        // Reused only in the comment case, to hold the feed type read from the data store.
        int position = 0;
        NotificationFragmentViewHolder feedHolder = (NotificationFragmentViewHolder) holder;
        NotificationItem item = feedHolder.notification;
        if (item == null) {
            AppLogger.warn("NotificationFragment", "onItemClick - Notification item is NULL");
        } else {
            try {
                View itemView = holder.itemView;
                if (!itemView.isSelected()) {
                    itemView.setSelected(true);
                }

                // Collapsible items were already flagged read when bound, so only other items
                // reach this stored update.
                if (item.read == false) {
                    item.markAsRead(fragment.activity);
                }

                // The lookup expects the same tagged expandable layout the adapter resets on bind.
                if(fragment.isCollapsibleItem(item)) {
                    ItemExpandableLayout layout = (ItemExpandableLayout) itemView.findViewWithTag(ItemExpandableLayout.class.getName());
                    if (layout.isExpanded()) {
                        layout.collapse();
                    } else {
                        layout.expand();

                        // bounds receives the row's on-screen rectangle. offset is the gap between
                        // its bottom and the screen height; for example, screen 1920 and bottom
                        // 1800 gives 120.
                        holder.itemView.getGlobalVisibleRect(fragment.bounds);

                        int height = DisplayUtil.getScreenHeight(fragment.getResources());
                        int offset = height - fragment.bounds.bottom;

                        int itemHeight = holder.itemView.getHeight();
                        // If the gap is smaller than the row height, such as 120 against 400, the
                        // scroll is posted 300 ms after expand is called. Otherwise collapsing is
                        // turned back on at once.
                        if (offset < itemHeight) {
                            // Cleared so the scroll listener does not collapse this row during the
                            // programmatic scroll.
                            fragment.collapsing = false;
                            fragment.recyclerView.postDelayed(new ItemScrollRunnable(this, holder, itemHeight, offset), 300L);
                        } else {
                            fragment.collapsing = true;
                        }
                    }
                } else {
                    // Opens a destination by type; null content leaves the tap with no action.
                    switch (item.type) {
                        // feeds
                        case 1:
                        case 2:
                        case 15: {
                            Feed content = (Feed) item.content;
                            if (content != null) {
                                FeedDetailActivity.startFeedDetail(fragment.activity, content.feedType, content.feedId);
                            }
                            break;
                        }
                        // comment
                        case 3: {
                            FeedComment content = (FeedComment) item.content;
                            if (content != null) {
                                // The feed's stored type is passed along with the ids.
                                position = fragment.dataStore.getFeedType(content.feedId);
                                FeedDetailActivity.startFeedComment(fragment.activity, position, content.feedId, content.commentId);
                            }
                            break;
                        }
                        // notice
                        case 4: {
                            Notice content = (Notice) item.content;
                            if (content != null) {
                                if (!TextUtils.isEmpty(content.noticeId)) {
                                    NoticeDetailActivity.start(fragment.activity, content.noticeId);
                                }
                            }
                            break;
                        }
                        // poll
                        case 5: {
                            Poll content = (Poll) item.content;
                            if (content != null) {
                                if (!TextUtils.isEmpty(content.pollId)) {
                                    PollDetailActivity.launchWithPollId(fragment.activity, content.pollId);
                                }
                            }
                            break;
                        }
                        // Types 8, 9, 11 and 14 open nothing and only log when debugging is on.
                        case 8:
                        case 9:
                        case 11: {
                            if (AppLogger.debugEnabled) {
                                AppLogger.error("NotificationFragment", "onItemClick - [TYPE_GROUP_CLOSED] show nothing");
                            }
                            break;
                        }
                        // group member
                        case 10: {
                            GroupMember content = (GroupMember) item.content;
                            if (content != null) {
                                UserRecord user = fragment.dataStore.getUser(content.userId);

                                String userId = content.userId;
                                feedHolder = (NotificationFragmentViewHolder) holder;
                                // The photo viewer opens only when seenTracker returns a bitmap
                                // for this user and photo view.
                                Bitmap bm = fragment.seenTracker.getDrawableBitmap(userId, feedHolder.userPhoto);
                                if (bm != null) {
                                    ProfileViewer viewer = ProfileViewer.getInstance();
                                    viewer.attachActivity(fragment.activity);
                                    viewer.showPhoto(fragment.imageLoader, feedHolder.userPhoto, bm, user);
                                }
                            }
                            break;
                        }
                        case 14: {
                            if (AppLogger.debugEnabled) {
                                AppLogger.error("NotificationFragment", "onItemClick - [TYPE_GROUP_CLOSED] show nothing");
                            }
                            break;
                        }
                        // Any other type opens the sender's photo, but only when the sender is
                        // found in the data store.
                        default: {
                            UserRecord user = fragment.dataStore.getUser(item.senderId);
                            if (user != null) {
                                String userId = item.senderId;
                                feedHolder = (NotificationFragmentViewHolder) holder;
                                Bitmap bm = fragment.seenTracker.getDrawableBitmap(userId, feedHolder.userPhoto);
                                if (bm != null) {
                                    ProfileViewer viewer = ProfileViewer.getInstance();
                                    viewer.attachActivity(fragment.activity);
                                    viewer.showPhoto(fragment.imageLoader, feedHolder.userPhoto, bm, user);
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error("NotificationFragment", "onItemClick - Exception=" + e.getMessage(), e);
            }
        }
    }
}
