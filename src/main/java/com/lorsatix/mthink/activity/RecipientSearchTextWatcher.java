/*
 * Filters the recipient picker's adapter on each edit of the search field, passing the whole
 * current text as the filter; the other two callbacks do nothing.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Watcher for search EditText changing.
 *	</ul>
 */
class RecipientSearchTextWatcher implements TextWatcher {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientSearchTextWatcher instance.<br>
	 */
	RecipientSearchTextWatcher(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String filter = s.toString();
		
		// Any exception from filtering is logged with its message and not rethrown, so typing
		// continues.
		try {
			// Execute Filter
			fragment.adapter.getFilter().filter(filter);
		} catch (Exception ex) {
			AppLogger.log("RecipientPickerFragment",
					"mTextWatcher.onTextChanged - Exception=[" + ex.getMessage() + "]", ex);
		}
	}
}
