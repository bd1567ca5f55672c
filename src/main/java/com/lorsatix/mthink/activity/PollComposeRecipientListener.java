/*
 * Handles events from the compose screen's recipient field. A tap opens a recipient picker pane
 * preloaded with the current recipients. Back presses clear the search input. Finishing the editor
 * collapses the field and moves focus to the title.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.ui.view.EditTextRecipient;
import com.lorsatix.mthink.ui.view.RecipientListener;

class PollComposeRecipientListener implements RecipientListener {
	final PollComposeActivity activity;

	PollComposeRecipientListener(PollComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(EditTextRecipient editText) {
		// Hide keyboard
		activity.hideKeyboard();

		// The picker's callback keeps this editText, so chosen recipients are returned to the same
		// field.
		RecipientPickerFragment callback = RecipientPickerFragment.newInstanceForAll(editText.getRecipients(), true);
		callback.setCallback(new PollComposeRecipientPickerCallback(this, editText));

		// Switch fragment
		activity.paneManager.show(callback, AnimRes.slide_from_bottom, AnimRes.hold);
	}

	@Override
	public boolean onBackPressed(EditTextRecipient editText) {
		// Returns false, leaving back handling to others, when the search list is hidden or the
		// keyboard is shown; otherwise it consumes the press by clearing the input.
		if (!activity.isSearchVisible()) {
			return false;
		}

		if (activity.keyboardHandle.isKeyboardShown()) {
			return false;
		}

		activity.recipientEdit.clearInput();

		return true;
	}

	@Override
	public void onEditorDone(EditTextRecipient editText) {
		editText.setShortDisplayMode(true);
		activity.titleEdit.requestFocus();
	}
}
