/*
 * Removes a recipient chip from an EditTextEmailRecipient when it is tapped. When the last chip
 * goes, it restores the hint and reports onEmptied; it then reports onAfterClick for every
 * removal.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;
import android.widget.TextView;

class EmailRecipientItemClickListener implements View.OnClickListener {

    final EditTextEmailRecipient owner;

    EmailRecipientItemClickListener(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextView tagItem = (TextView) view;
        if (tagItem != null) {

            owner.removeRecipientView(tagItem);

            // onEmptied fires only on the change to no chips, and before onAfterClick.
            if (owner.recipientViews.isEmpty()) {
                owner.inputText.setHint(owner.hintText);
                if (owner.recipientListener != null) {
                    owner.recipientListener.onEmptied(owner);
                }
            }

            if (owner.recipientListener != null) {
                owner.recipientListener.onAfterClick(owner);
            }
        }

    }
}
