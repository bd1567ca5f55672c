/*
 * Refreshes the badge numbers on three tabs of the main activity. doInBackground reloads the badge
 * store and caches two of its counts on a worker thread. onPostExecute then writes those counts,
 * plus the store's new count read on the UI thread, to the tab views for tab types 1, 2 and 6.
 * When it finishes, it clears the activity's loadTask field.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;

import com.lorsatix.mthink.ui.view.TabItemView;

class BadgeRefreshTask
extends AsyncTask {
    final TTTalkMainActivity activity;
    /**
     * These two counts are written in doInBackground and read in onPostExecute, so AsyncTask's
     * ordering ensures the UI thread sees the loaded values.
     */
    private int unreadCount = 0;
    private int totalCount = 0;

    @Override
    protected void onPostExecute(Object object) {
        this.applyBadgeCounts((Void)object);
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return this.loadBadgeCounts();
    }

    BadgeRefreshTask(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    protected Void loadBadgeCounts(Void ... params) {
        this.activity.badgeStore.reloadFromStore();
        this.unreadCount = this.activity.badgeStore.getTotalCount();
        this.totalCount = this.activity.badgeStore.getSavedBadgeCount();
        return null;
    }

    protected void applyBadgeCounts(Void result) {
        // A tab type missing from the current layout yields unsetTabIndex, so its badge is skipped
        // instead of being looked up.
        int n = this.activity.getTabPosition(1);
        if (n != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n)).setBadgeNumber(this.unreadCount);
        }
        int n2 = this.activity.getTabPosition(2);
        if (n2 != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n2)).setBadgeNumber(this.totalCount);
        }
        int n3 = this.activity.getTabPosition(6);
        if (n3 != TTTalkMainActivity.unsetTabIndex) {
            ((TabItemView)this.activity.tabLayout.getTabView(n3)).setBadgeNumber(this.activity.badgeStore.getNewCount());
        }
        this.activity.loadTask = null;
    }
}
