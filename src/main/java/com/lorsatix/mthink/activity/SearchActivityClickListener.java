package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.InputUtil;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Click listener for the search activity.
 *	</ul>
 */
class SearchActivityClickListener implements View.OnClickListener {

	/**
	 * Parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Create a SearchActivityClickListener instance.<br>
	 */
	SearchActivityClickListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ViewIds.title_left_button) {
			// Process the back button click.
			activity.onBackPressed2();
			
		} else if (id == ViewIds.btn_delete_search) {
			// Clearing the search also brings the keyboard back and sets keyboardPending, so the
			// user can start typing straight away.
			InputUtil.showKeyboard(activity, activity.searchEdit, null);
			activity.keyboardPending = true;
			
			// Clear the search criteria.
			activity.searchEdit.setText("");
		}
	}
}
