package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Runs the search of the current tab whenever the shared search text changes.
 *	</ul>
 */
class SearchInputWatcher implements TextWatcher {

	/**
	 * Parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Create a SearchInputWatcher instance.<br>
	 */
	SearchInputWatcher(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the tab on screen searches; the other tabs rerun the text when they are selected.
		SearchFragment fragment = (SearchFragment) activity.pagerAdapter.getItem(activity.pager.getCurrentItem());
		if (fragment != null) {
			fragment.search(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
