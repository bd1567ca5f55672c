/*
 * Reacts to events from the recipient e-mail field of the invite screen. It redraws the contact
 * list after changes and enables the send button to match. When the user finishes typing, it turns
 * the typed text into a recipient: an address already used by a member is refused, an invalid
 * address gets an error toast, and a valid one reuses a matching contact or creates a new one.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.EditTextEmailRecipient;
import com.lorsatix.mthink.ui.view.EmailRecipientListener;
import com.lorsatix.mthink.filter.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;

class GroupInviteRecipientListener implements EmailRecipientListener {

    final GroupInviteOutsideFragment fragment;

    GroupInviteRecipientListener(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(EditTextEmailRecipient recipient) {
    }

    @Override
    public void onAfterClick(EditTextEmailRecipient recipient) {
        // The send button is disabled only when getRecipients returns null.
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.recipientInput.getRecipients() == null) {
            this.fragment.titleRightButton.setEnabled(false);
        }

    }

    @Override
    public boolean onBackPressed(EditTextEmailRecipient recipient) {
        // Returning false leaves the back key to its default handling.
        this.fragment.adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onEditorDone(EditTextEmailRecipient recipient) {
        // The members are checked first, so a member's address is never added as an outsider.
        ArrayList members = this.fragment.contactManager.getUsersWithEmail();
        String inputText = recipient.getEditTextInputText();
        Iterator memberIterator = members.iterator();

        // An address that already belongs to a member cannot be invited as an outsider
        while(true) {
            UserRecord member;
            do {
                if(!memberIterator.hasNext()) {
                    // Empty input ends the call with no message.
                    if(!TextUtils.isEmpty(inputText)) {
                        if(TextFormatter.isValidEmail(inputText)) {
                            TTTalkContent.Contact contact;
                            Iterator contactIterator = this.fragment.contacts.iterator();

                            // Reuse a known contact with this address, otherwise add a new one
                            do {
                                // When no contact has this address, a new contact is made that
                                // uses the typed text as both name and e-mail.
                                if(!contactIterator.hasNext()) {
                                    TTTalkContent.Contact newContact = new TTTalkContent.Contact();
                                    newContact.setName(recipient.getEditTextInputText());
                                    newContact.setEmail(recipient.getEditTextInputText());
                                    this.fragment.recipientInput.addRecipient(newContact);
                                    this.fragment.recipientInput.clearInput();
                                    this.fragment.titleRightButton.setEnabled(true);
                                    return;
                                }

                                contact = (TTTalkContent.Contact)contactIterator.next();
                            } while(!contact.getEmail().equals(inputText));

                            // An existing contact with the same address is added instead, so the
                            // list row for it shows as selected.
                            this.fragment.recipientInput.addRecipient(contact);
                            this.fragment.recipientInput.clearInput();
                            this.fragment.titleRightButton.setEnabled(true);
                            return;
                        }

                        // Text that is not a valid e-mail shows an error toast and is left in the
                        // field.
                        Toast.makeText(this.fragment.activity, StringResourceIds.error_email, Toast.LENGTH_SHORT).show();
                    }

                    return;
                }

                member = (UserRecord)memberIterator.next();
            } while(member.email == null || !member.email.equals(inputText));

            Toast.makeText(this.fragment.activity, StringResourceIds.error_member_invite_outsider, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onEmptied(EditTextEmailRecipient recipient) {
        // The send button is enabled only when the field has no typed text and getRecipients is
        // not null.
        if(TextUtils.isEmpty(recipient.getEditTextInputText()) && recipient.getRecipients() != null) {
            this.fragment.titleRightButton.setEnabled(true);
        } else {
            this.fragment.titleRightButton.setEnabled(false);
        }

    }
}
