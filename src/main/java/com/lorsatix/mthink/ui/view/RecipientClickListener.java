/*
 * Handles clicks on the contact button of an EditTextRecipient. If any chip is selected, the click
 * deletes the selected chips; otherwise it passes the click to the host through onItemClick.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;

class RecipientClickListener implements View.OnClickListener {

    final EditTextRecipient owner;

    RecipientClickListener(EditTextRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Clicks from a view with any other id fall through with no effect.
        if (view.getId() == ViewIds.btn_open_contect) {

            try {
                if (owner.hasSelectedItem()) {
                    owner.removeSelectedRecipients();
                    // The hint returns only once the last chip is removed, so an emptied field
                    // still shows a prompt.
                    if (owner.recipientViews.isEmpty()) {
                        owner.inputEditText.setHint(owner.hintText);
                    }

                } else {

                    if (owner.recipientClickListener != null) {
                        owner.recipientClickListener.onItemClick(owner);
                    }
                }
            } catch (Exception exp) {
                AppLogger.error("EditTextRecipient", "mOnClickListener.onClick - Exception=" + exp.getMessage(), exp);
            }
        }
    }
}
