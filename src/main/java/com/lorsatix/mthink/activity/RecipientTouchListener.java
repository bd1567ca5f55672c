package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Post-touch listener for member list.
 *	</ul>
 */
class RecipientTouchListener implements View.OnTouchListener {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientTouchListener instance.<br>
	 */
	RecipientTouchListener(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only records that the user touched the list. Returning false leaves the event to the
		// list's normal handling.
		fragment.keyboardPending = true;
		return false;
	}
}
