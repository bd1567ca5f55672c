package com.lorsatix.mthink.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.List;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Pager adapter for search fragment.
 *	</ul>
 */
class SearchPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * The parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * The related tabs.
	 */
	private List tabs;

	/**
	 * The current and previous page positions.
	 */
	private int currentPosition = -1;
	/**
	 * Both positions start at -1, meaning no page has been selected yet.
	 */
	private int previousPosition = -1;

	// ==================== Constructors ====================
	
	/**
	 * Create a SearchPagerAdapter instance.<br>
	 * @param fragmentMgr the fragment manager.
	 */
	public SearchPagerAdapter(SearchActivity activity, FragmentManager fragmentMgr, List tabs) {
		super(fragmentMgr);
		this.activity = activity;
		this.tabs = tabs;
	}

	// ==================== FragmentPagerAdapter overrides ====================

	@Override
	public Fragment getItem(int position) {
		if (AppLogger.enabled) {
			AppLogger.log("SearchActivity", "ViewPagerAdapter.getItem - position=" + position);
		}
		
		// tabs is a raw List and must hold only SearchTab entries. Each call returns the tab's
		// prebuilt fragment rather than creating one.
		SearchTab tab = (SearchTab) tabs.get(position);
		return tab.getFragment();
	}
	
	@Override
	public int getCount() {
		return tabs.size();
	}

	// ==================== OnPageChangeListener overrides ====================
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// called when the scroll state changes.
		if (AppLogger.enabled) {
			AppLogger.log("SearchActivity", "onPageScrollStateChanged - ViewPager, state=" + state);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// method is called when the current page is scrolled.
	}

	@Override
	public void onPageSelected(int position) {
		if (AppLogger.enabled) {
			AppLogger.log("SearchActivity", "onPageSelected - ViewPager, position=" + position);
		}
		// previousPosition takes the old current value before it is overwritten. On the first
		// selection it becomes -1.
		previousPosition = currentPosition;
		currentPosition = position;
		
		// Set title according to current fragment.
		activity.selectTab(position);
		
		// Set search hint text.
		activity.updateHint(position);
		
		// Search again in the newly selected tab.
		SearchFragment fragment = (SearchFragment) activity.pagerAdapter.getItem(position);
		// The current search text is rerun on the newly selected tab, so every tab shows results
		// for the same query.
		if (fragment != null) {
			// Execute search.
			fragment.search(activity.searchEdit.getText().toString());
		}
	}
}
