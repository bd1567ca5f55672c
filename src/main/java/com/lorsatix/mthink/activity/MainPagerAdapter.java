/*
 * Supplies the main ViewPager with the fragment of each TabPageEntry in the shared list and also
 * listens for page changes. onPageSelected shifts the current position into the previous one and
 * tells the activity which tab to select. When scrolling settles, refreshFragmentAt is called for
 * the page that was left.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.List;

class MainPagerAdapter
extends FragmentPagerAdapter
implements ViewPager.OnPageChangeListener {
    final TTTalkMainActivity activity;
    /**
     * Both positions start at -1, meaning no page yet. refreshFragmentAt ignores -1, so the first
     * settle after startup does nothing.
     */
    private int currentPosition = -1;
    private int previousPosition = -1;
    /**
     * The list is read on every call, so list changes appear in getCount and getItem without
     * copying.
     */
    private List entries;

    public MainPagerAdapter(TTTalkMainActivity activity, FragmentManager fragmentManager, List list) {
        super(fragmentManager);
        this.activity = activity;
        this.entries = list;
    }

    @Override
    public Fragment getItem(int n) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug("TTTalkMainActivity", "ViewPagerAdapter.getItem - position=" + n);
        }
        return ((TabPageEntry)this.entries.get(n)).getFragment();
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int n;
        // A fragment whose default index is 0 is cast to FeedListFragment without a check, so it
        // must be one. Every other page returns POSITION_UNCHANGED (-1) and keeps its fragment.
        TTTalkFragment fragment = (TTTalkFragment)object;
        // POSITION_NONE (-2) makes the pager recreate the feed list page
        if (fragment.getDefaultIndex() == 0 && ((FeedListFragment)fragment).needsRefresh()) {
            if (AppLogger.debugEnabled) {
                AppLogger.info("TTTalkMainActivity", "getItemPosition - [POSITION_NONE] replace FeedList");
            }
            n = -2;
        } else {
            n = -1;
        }
        return n;
    }

    public void refreshFragmentAt(int n) {
        if (n != -1) {
            TTTalkFragment fragment = ((TabPageEntry)this.entries.get(n)).getFragment();
            if (fragment.isAdded()) {
                fragment.isEditable();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int n) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug("TTTalkMainActivity", "onPageScrollStateChanged - ViewPager, state=" + n);
        }
        // State 0 is SCROLL_STATE_IDLE. Acting only then means the page that was left is touched
        // after the swipe has finished.
        if (n == 0) {
            this.refreshFragmentAt(this.previousPosition);
        }
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
    }

    @Override
    public void onPageSelected(int n) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug("TTTalkMainActivity", "onPageSelected - ViewPager, position=" + n);
        }
        this.previousPosition = this.currentPosition;
        this.currentPosition = n;
        this.activity.setTabSelected(n);
    }
}
