/*
 * Adds the tapped search result to the recipient field, clears the typed input and hides the
 * search list.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;

class RecipientItemClickListener implements AdapterView.OnItemClickListener {

	final FeedComposeActivity activity;


	RecipientItemClickListener(FeedComposeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with no holder tag or no bound recipient are ignored.
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		if ( holder != null ) {

			FeedRecipient rcpt = holder.recipient;
			if ( rcpt != null ) {
				activity.mRecipientEdit.addRecipient(rcpt);
				activity.mRecipientEdit.clearInput();
				activity.setSearchVisible(false);
			}
		}
	}

}
