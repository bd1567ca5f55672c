package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.SyncDataController;

/**
 * Posted with a 400 ms delay by FeedCommentDeleteCallback2 after success; hands the fragment's
 * group to SyncDataController.
 */
class FeedCommentDeleteRefresher implements Runnable {
    final FeedCommentDeleteCallback2 parent;

    FeedCommentDeleteRefresher(FeedCommentDeleteCallback2 feedCommentDeleteCallback2) {
        this.parent = feedCommentDeleteCallback2;
    }

    @Override
    public void run() {
        SyncDataController.getInstance(this.parent.parent.parent.fragment.activity).postGroup(this.parent.parent.parent.fragment.group);
    }
}
