/*
 * Routes the feed list fragment's callbacks inside the group screen; most of them open another
 * activity or push a fragment for the given group key. refreshFeedsByKey closes the activities
 * matching the key and then backs out of the group screen, either at once or after a delay. The
 * share and comment callbacks record the group id and a members or settings mode, then either open
 * that page at once or start a sync for the group.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

class GroupActivityFeedListListener implements FeedListCallback {

    final GroupActivity activity;

    GroupActivityFeedListListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshFeeds(FeedListFragment fragment) {
        activity.onBackPressed();
    }

    @Override
    public void loadMoreFeeds(FeedListFragment fragment) {
    }

    @Override
    public void refreshFeedsByKey(FeedListFragment fragment, String key) {
        try {
            // The count of finished activities decides below whether to back out now or later.
            int closeCount = ActivityStack.getInstance().finishMatchingActivities(key);
            // When nothing was closed, leave at once: exit the activity if only one page remains,
            // otherwise pop all fragments.
            if (closeCount == 0) {
                if (activity.pageStack.isSingle()) {
                    activity.onBackPressed2();
                } else {
                    activity.popAllFragments();
                }
            } else {
                // After closing some, the same choice runs 500 ms later on the main thread through
                // ActivityBackRunnable.
                MainHandler.postToMainDelayed(new ActivityBackRunnable(this), 500L);
            }
        } catch (Exception e) {
            AppLogger.error("GroupActivity", "onGroupClosed - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void loadMoreFeedsByKey(FeedListFragment fragment, String key) {
        PollActivity.startGroupPollList(activity, key);
    }

    @Override
    public void onLikeFeed(FeedListFragment fragment, String key) {
        ChattActivity.openGroupChat(activity, key);
    }

    @Override
    public void onUnlikeFeed(FeedListFragment fragment, String key) {
        CalendarFragment newFragment = CalendarFragment.newInstance(key);
        // Calendar events go through GroupCalendarListener, which reaches the activity through
        // this listener.
        newFragment.setListener(new GroupCalendarListener(this));
        activity.pageStack.push(newFragment, AnimRes.slide_from_bottom, AnimRes.hold);
    }

    @Override
    public void onShareFeed(FeedListFragment fragment, String key) {
        activity.groupId = key;
        activity.mode = GroupActivity.memberMode;
        // A true exiting flag, which GroupLoadCallback sets after a successful sync, lets the page
        // open directly; otherwise the flag is set here and the group is synced first.
        if (activity.exiting == true) {
            activity.openMembersOrSettings();
        } else {
            activity.exiting = true;
            activity.listenerHub.syncFrom(key);
        }
    }

    @Override
    public void onCommentFeed(FeedListFragment fragment, String key) {
        activity.groupId = key;
        // Same flow as onShareFeed, but it records settings mode instead of member mode.
        activity.mode = GroupActivity.settingsMode;
        if (activity.exiting == true) {
            activity.openMembersOrSettings();
        } else {
            activity.exiting = true;
            activity.listenerHub.syncFrom(key);
        }
    }

    @Override
    public void onDeleteFeed(FeedListFragment fragment, String key) {
        FeedComposeActivity.start(activity, key);
    }

    @Override
    public void onRetryFeed(FeedListFragment fragment, String key) {
        FeedHashTagActivity.start(activity, key);
    }

    @Override
    public void refreshFeedItem(FeedListFragment fragment, String key, Feed feed) {
        // Opens the detail for the group key with the feed's type and id; the next method opens
        // comments by user id instead.
        FeedDetailActivity.startFeedDetailInGroup(activity, key, feed.feedType, feed.feedId);
    }

    @Override
    public void loadMoreFeedItem(FeedListFragment fragment, String userId, Feed feed) {
        FeedDetailActivity.startComments(activity, userId, feed.feedType, feed.feedId);
    }
}
