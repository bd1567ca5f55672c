package com.lorsatix.mthink.ui.view.slidingtab;

/**
 * Gives SlidingTabLayout the colors of each tab, as ARGB ints.
 */
public interface TabCountProvider {

    /**
     * Color of the line under the selected tab at position n.
     */
    int getUnreadCount(int n);

    /**
     * Color of the separator to the right of the tab at position n.
     */
    int getTotalCount(int n);
}
