/*
 * Adds each recipient chosen in the recipient picker to the recipient field; run after a delay by
 * RecipientPickerCallback.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;

class RecipientAddRunnable implements Runnable {
    final RecipientPickerCallback parent;
    private final ArrayList recipients;
    private final EditTextRecipient recipient;

    RecipientAddRunnable(RecipientPickerCallback parent, ArrayList recipients, EditTextRecipient recipient) {
        this.parent = parent;
        this.recipients = recipients;
        this.recipient = recipient;
    }

    @Override
    public void run() {
        // The raw list is read as FeedRecipient items; an empty list adds nothing.
        for (TTTalkContent.FeedRecipient recipientData : (ArrayList<TTTalkContent.FeedRecipient>) recipients) {
            recipient.addRecipient(recipientData);
            // Layout is requested after every addition, not once at the end.
            recipient.requestLayout();
        }
    }
}
