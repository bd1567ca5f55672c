/*
 * Receives the recipient picker's result: both callbacks close the picker through the activity's
 * back handling, and a chosen list is added to the field afterwards.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;

class PollComposeRecipientPickerCallback implements RecipientPickerResultListener {
	final PollComposeRecipientListener listener;
	private final EditTextRecipient recipient;

	PollComposeRecipientPickerCallback(PollComposeRecipientListener listener, EditTextRecipient editText) {
		this.listener = listener;
		this.recipient = editText;
	}

	@Override
	public void onPickerDone(RecipientPickerFragment callback) {
		// Pop-up recipient picker
		listener.activity.onBackPressed();
	}

	@Override
	public void onRecipientsChosen(RecipientPickerFragment callback, ArrayList<TTTalkContent.FeedRecipient> recipients) {
		// Pop-up recipient picker
		listener.activity.onBackPressed();

		if (recipient.isShortDisplayMode()) {
			recipient.setShortDisplayMode(false);
		}
		// Short display mode is switched off first, then the recipients are added 350 ms later by
		// PollComposeRecipientAddRunnable posted on the field itself.
		recipient.postDelayed(new PollComposeRecipientAddRunnable(this, recipients, recipient), 350);
	}
}
