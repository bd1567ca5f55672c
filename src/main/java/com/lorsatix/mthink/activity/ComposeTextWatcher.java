/*
 * Drives the compose screen's recipient search from edits to the watched text.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class ComposeTextWatcher implements TextWatcher {

	final FeedComposeActivity activity;

	ComposeTextWatcher(FeedComposeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exceptions thrown while updating the search are logged at debug level and ignored.
		try {
			// Non-empty text filters the recipient adapter, unless mOnlyGroup is set and a
			// recipient is already chosen; then the search is hidden and focus moves to
			// mMessageEdit. Empty text hides the search.
			if ( s.length() > 0 ) {
				if ( this.activity.mOnlyGroup && this.activity.mRecipientEdit.getRecipients().length > 0 ) {
					this.activity.setSearchVisible(false);
					this.activity.mMessageEdit.requestFocus();
				} else {
					this.activity.mRecipientAdapter.getFilter().filter(s.toString());
				}
			} else {
				this.activity.setSearchVisible(false);
			}
		} catch (Exception e) {
			AppLogger.debug("FeedComposeActivity", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
		}

	}


	@Override
	public void afterTextChanged(Editable s) {
	}
}
