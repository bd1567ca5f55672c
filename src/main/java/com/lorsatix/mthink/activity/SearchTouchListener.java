package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Post-touch listener implemented as OnTouchListener.
 *	</ul>
 */
class SearchTouchListener implements View.OnTouchListener {

	/**
	 * Parent activity.
	 */
	final SearchActivity activity;
	
	/**
	 * Create a SearchTouchListener instance.<br>
	 */
	SearchTouchListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only records that the user touched the view. Returning false leaves the event to the
		// view's normal handling.
		activity.keyboardPending = true;
		return false;
	}
}
