package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.slidingtab.TabCountProvider;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Sliding tab information provider implementation.
 *	</ul>
 */
class SearchTabProvider implements TabCountProvider {

	/**
	 * Parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Create a SearchTabProvider instance.<br>
	 */
	SearchTabProvider(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public int getUnreadCount(int index) {
		// activity.fragments must hold SearchTab entries, and index must be a valid position in
		// that list. Otherwise the cast or get fails.
		SearchTab tab = (SearchTab) activity.fragments.get(index);
		return tab.getTitleId();
	}

	@Override
	public int getTotalCount(int index) {
		SearchTab tab = (SearchTab) activity.fragments.get(index);
		return tab.getIconId();
	}
}
