/*
 * Adds the recipients chosen in the picker to the recipient field one by one, requesting a layout
 * after each addition so the field remeasures. PollComposeRecipientPickerCallback posts it with a
 * delay after closing the picker; an empty list adds nothing.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;

class PollComposeRecipientAddRunnable implements Runnable {
	final PollComposeRecipientPickerCallback callback;
	private final ArrayList<TTTalkContent.FeedRecipient> list;
	private final EditTextRecipient recipient;

	PollComposeRecipientAddRunnable(PollComposeRecipientPickerCallback callback2, ArrayList<TTTalkContent.FeedRecipient> recipients, EditTextRecipient recipient) {
		this.callback = callback2;
		this.list = recipients;
		this.recipient = recipient;
	}

	@Override
	public void run() {
		for (TTTalkContent.FeedRecipient user : list) {
			recipient.addRecipient(user);
			recipient.requestLayout();
		}
	}
}
