/*
 * Turns a tap on a recipient search row into a chosen recipient: the row's view holder supplies
 * the recipient, which is added to the recipient field before the search text is cleared and
 * search mode is left.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

class PollComposeItemClickListener implements AdapterView.OnItemClickListener {
	final PollComposeActivity activity;

	PollComposeItemClickListener(PollComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		PollComposeRecipientViewHolder holder = (PollComposeRecipientViewHolder) view.getTag();
		// Rows with no holder tag or no bound recipient are ignored.
		if (holder == null) {
			return;
		}

		if (holder.recipient != null) {
			activity.recipientEdit.addRecipient(holder.recipient);
			activity.recipientEdit.clearInput();
			activity.setSearchMode(false);
		}
	}
}
