package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Click listener for the recipient picker.
 *	</ul>
 */
class RecipientPickerClickListener implements View.OnClickListener {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientPickerClickListener instance.<br>
	 */
	RecipientPickerClickListener(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Both the back and OK buttons reach the callback only when one is set. Otherwise they do
		// nothing.
		if (id == ViewIds.title_left_button) {
			// Process the back button click.
			if (fragment.callback != null) {
				fragment.callback.onPickerDone(fragment);
			}
		} else if (id == ViewIds.title_right_button) {
			// Process the OK button click.
			if (fragment.callback != null) {
				// Passes the fragment's selectedRecipients field as is, together with the
				// fragment.
				fragment.callback.onRecipientsChosen(fragment, fragment.selectedRecipients);
			}
		} else if (id == ViewIds.btn_delete_memeber) {
			// Clear the search criteria.
			fragment.searchEdit.setText("");
		}
	}
}
