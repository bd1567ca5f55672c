/*
 * When an EditTextEmailRecipient loses focus while holding recipients, hides the recipient layout
 * and writes a one-line summary into the input. It then sets shortDisplayMode, which the touch
 * listener reads to clear that summary before editing resumes. Gaining focus does nothing here.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.Contact;

class EmailRecipientFocusListener implements View.OnFocusChangeListener {

    final EditTextEmailRecipient owner;

    EmailRecipientFocusListener(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        if (AppLogger.DEBUG) {
            AppLogger.verbose("EditTextRecipient", "onFocusChange, mTextHint=[" + owner.hintText + "], isFocusesd=[" + isFocused + "]");
        }

        if (!isFocused) {
            try {
                int size = owner.recipientViews.size();
                // With no recipients, the field is left as it is, so the hint or typed text stays
                // visible.
                if (size > 0) {
                    // Collapse the recipient list into a one-line summary
                    owner.recipientsLayout.setVisibility(View.GONE);

                    EmailRecipientEntry recipientEntry = owner.getFirstRecipientInfo();
                    if (recipientEntry != null) {
                        Contact recipient = recipientEntry.contact;
                        // For example, with hint "To" and three recipients, the text is "To: "
                        // followed by the display-name string filled with the first name and the
                        // count 2 for the others; a single recipient gives "To: " plus the name
                        // alone.
                        if (size > 1)
                            owner.inputText.setText(String.format("%s: %s",
                                    owner.hintText,
                                    owner.getContext().getString(StringResourceIds.edittext_recipient_display_name, recipient.getName(), owner.recipientViews.size() - 1)));
                        else
                            owner.inputText.setText(String.format("%s: %s", owner.hintText, recipient.getName()));

                        // The flag marks the input text as a generated summary rather than user
                        // text, so it must be set together with that text.
                        owner.shortDisplayMode = true;
                        owner.setInputPosition(true);
                    }

                }
            } catch (Exception exp) {
                AppLogger.error("EditTextRecipient", "mOnFocusChangeListener.onFocusChange - Exception=" + exp.getMessage(), exp);
            }
        }
    }
}
