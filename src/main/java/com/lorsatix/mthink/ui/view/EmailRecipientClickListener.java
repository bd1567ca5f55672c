/*
 * Handles clicks on the contact button of an EditTextEmailRecipient. If any recipient is selected,
 * the click deletes the selected recipients; otherwise it passes the click to the owner's listener
 * through onItemClick.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;

class EmailRecipientClickListener implements View.OnClickListener {

    final EditTextEmailRecipient owner;

    EmailRecipientClickListener(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // Clicks from a view with any other id fall through with no effect.
        if (view.getId() == ViewIds.btn_open_contect) {

            try {
                if (owner.hasSelectedRecipient()) {
                    owner.removeSelectedRecipients();
                    // The hint returns only once the last recipient view is gone, so an emptied
                    // field still shows a prompt.
                    if (owner.recipientViews.isEmpty()) {
                        owner.inputText.setHint(owner.hintText);
                    }

                } else {

                    if (owner.recipientListener != null) {
                        owner.recipientListener.onItemClick(owner);
                    }
                }
            } catch (Exception exp) {
                AppLogger.error("EditTextRecipient", "mOnClickListener.onClick - Exception=" + exp.getMessage(), exp);
            }
        }
    }
}
