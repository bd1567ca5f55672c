/*
 * Receives the picker's outcome. onRecipientsChosen gets the selected list when the right title
 * button is pressed, and onPickerDone is called for the left button.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Recipient picker event listener.
 *	</ul>
 */
public interface RecipientPickerResultListener {

	public void onRecipientsChosen(RecipientPickerFragment fragment, ArrayList<TTTalkContent.FeedRecipient> recipients);
	
	public void onPickerDone(RecipientPickerFragment fragment);
}
