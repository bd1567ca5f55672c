/*
 * Toggles a recipient in the picker's selection when a list row is clicked. It keeps the row's
 * icon and the title bar's right button in step with the fragment's selectedRecipients. The
 * recipient comes from the row's RecipientPickerItemViewHolder tag.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Item click listener for the recipient list.
 *	</ul>
 */
class RecipientPickerItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientPickerItemClickListener instance.<br>
	 */
	RecipientPickerItemClickListener(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		RecipientPickerItemViewHolder holder = (RecipientPickerItemViewHolder) view.getTag();
		// Rows without a RecipientPickerItemViewHolder tag are ignored.
		if (holder == null) {
			return;
		}

		TTTalkContent.FeedRecipient recipient = holder.recipient;
		// Only rows whose selection icon is visible react; showStatus hides it.
		if (holder.selectedIcon.getVisibility() == View.VISIBLE) {
			// In group-only mode with a non-empty selection, a click can only remove an already
			// chosen recipient. Clicking a recipient that is not chosen does nothing. The right
			// button turns off once the selection empties.
			if (fragment.groupOnly && fragment.selectedRecipients != null && fragment.selectedRecipients.size() > 0) {
				if (fragment.containsRecipient(recipient)) {
					fragment.removeSelected(recipient);
					holder.setSelected(false);
					fragment.rightButton.setEnabled(!fragment.selectedRecipients.isEmpty());
				}
			} else {
				if (fragment.containsRecipient(recipient)) {
					fragment.removeSelected(recipient);
					holder.setSelected(false);
				} else {
					fragment.addSelected(recipient);
					holder.setSelected(true);
				}
				
				// Check if enable done menu.
				if (!fragment.selectedRecipients.isEmpty()) {
					// The right button is enabled exactly while at least one recipient is
					// selected.
					fragment.rightButton.setEnabled(true);
						
				} else {
					fragment.rightButton.setEnabled(false);
					
				}
			}
		}
	}
}
