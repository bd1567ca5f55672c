package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.SyncDataController;

/**
 * Posted with a 400 ms delay by GroupLeaveResultCallback after success; hands the fragment's
 * group to SyncDataController.
 */
class FeedCommentDeleteRefresher implements Runnable {
    final GroupLeaveResultCallback parent;

    FeedCommentDeleteRefresher(GroupLeaveResultCallback groupLeaveResultCallback) {
        this.parent = groupLeaveResultCallback;
    }

    @Override
    public void run() {
        SyncDataController.getInstance(this.parent.parent.parent.fragment.activity).postGroup(this.parent.parent.parent.fragment.group);
    }
}
