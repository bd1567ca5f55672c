/*
 * Handles taps in the ListDialog list. It passes the tapped ChoiceResult and the dialog to the
 * owner's listener, then closes the dialog.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialog dialogOwner;
	ListDialogItemClickListener(ListDialog owner) {
		dialogOwner = owner;
	}
	/* (非 Javadoc)
	 * @see android.widget.AdapterView$OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChoiceResult result = (ChoiceResult)parent.getItemAtPosition(position);
		if (result != null && dialogOwner.listener != null) {
			dialogOwner.listener.onChoice(dialogOwner.dialog, result);
		}
		// The dialog is dismissed on every tap, even when the item or the listener is null, and
		// only after the callback has returned.
		dialogOwner.dialog.dismiss();
	}
}
