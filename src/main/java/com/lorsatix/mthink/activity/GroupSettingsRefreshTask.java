package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.SyncDataController;

/**
 * Posted with a 400 ms delay by DropGroupCallback after success; hands the fragment's group to
 * SyncDataController so the screens showing it refresh.
 */
class GroupSettingsRefreshTask implements Runnable {
    final DropGroupCallback parent;

    GroupSettingsRefreshTask(DropGroupCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SyncDataController.getInstance(parent.owner.owner.fragment.activity).postGroup(parent.owner.owner.fragment.group);
    }
}
