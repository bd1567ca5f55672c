/*
 * Gives the sliding tab strip the unread and total counts for each position, read from the
 * activity's page list, so each position must be a valid index into that list.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.slidingtab.TabCountProvider;

class TabInfoProvider
implements TabCountProvider {
    final TTTalkMainActivity activity;

    TabInfoProvider(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getUnreadCount(int n) {
        return ((TabPageEntry)this.activity.pageList.get(n)).getUnreadCount();
    }

    @Override
    public int getTotalCount(int n) {
        return ((TabPageEntry)this.activity.pageList.get(n)).getTotalCount();
    }
}
