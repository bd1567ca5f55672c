/*
 * Toggles a tapped contact in or out of the recipient field of the invite screen. The row is
 * redrawn through notifyDataSetChanged, and the send button is enabled or disabled to match.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

class GroupInviteItemClickListener implements AdapterView.OnItemClickListener {
    final GroupInviteOutsideFragment fragment;

    GroupInviteItemClickListener(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder comes from the tag that GroupInviteItemViewFactory set, and it carries the
        // bound contact.
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        if (holder != null) {
            TTTalkContent.Contact contact = holder.contact;
            // A contact without an e-mail is logged and is not added.
            if (contact != null && contact.getEmail() != null) {
                // Toggle the contact in the recipient list
                if (this.fragment.recipientInput.containsRecipient(contact)) {
                    this.fragment.recipientInput.removeRecipient(contact);
                    // The send button is disabled and the hint reset only when getRecipients
                    // returns null after the removal.
                    if (this.fragment.recipientInput.getRecipients() == null) {
                        this.fragment.titleRightButton.setEnabled(false);
                        this.fragment.recipientInput.setHintText(StringResourceIds.action_invite);
                    }

                    // Redrawing the list updates the row's selection mark, which the view factory
                    // reads from the recipient field.
                    this.fragment.adapter.notifyDataSetChanged();
                } else {
                    this.fragment.recipientInput.addRecipient(contact);
                    // The typed text is cleared after a contact is added by tap.
                    this.fragment.recipientInput.clearInput();
                    this.fragment.adapter.notifyDataSetChanged();
                    this.fragment.titleRightButton.setEnabled(true);
                }
            } else {
                AppLogger.error("GroupInviteFragment", "onItemClick - Email is NULL");
            }

        }
    }
}
