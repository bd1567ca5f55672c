/*
 * Pairs a page fragment with two counts fixed at construction. The main activity's page list holds
 * these entries, and the pager adapter and tab provider read them by position.
 */
package com.lorsatix.mthink.activity;

class TabPageEntry {
    final TTTalkMainActivity activity;
    private final TTTalkFragment fragment;
    private final int unreadCount;
    private final int totalCount;

    public TabPageEntry(TTTalkMainActivity activity, TTTalkFragment fragment, int unreadCount, int totalCount) {
        this.activity = activity;
        this.fragment = fragment;
        this.unreadCount = unreadCount;
        this.totalCount = totalCount;
    }

    public TTTalkFragment getFragment() {
        return this.fragment;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
}
