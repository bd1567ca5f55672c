/*
 * Receives the recipient picker's result. Both outcomes call the activity's onBackPressed;
 * choosing recipients also leaves short display mode and adds them to the field 350 ms later
 * through RecipientAddRunnable.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.EditTextRecipient;

import java.util.ArrayList;

class RecipientPickerCallback implements RecipientPickerResultListener {
    final RecipientFieldListener parent;
    private final EditTextRecipient recipient;

    RecipientPickerCallback(RecipientFieldListener parent, EditTextRecipient recipient) {
        this.parent = parent;
        this.recipient = recipient;
    }

    @Override
    public void onPickerDone(RecipientPickerFragment pickerFragment) {
        parent.activity.onBackPressed();
    }

    @Override
    public void onRecipientsChosen(RecipientPickerFragment pickerFragment, ArrayList recipients) {
        parent.activity.onBackPressed();
        if (recipient.isShortDisplayMode()) {
            recipient.setShortDisplayMode(false);
        }
        // The delay runs the additions after the back press above has been handled.
        recipient.postDelayed(new RecipientAddRunnable(this, recipients, recipient), 350L);
    }
}
