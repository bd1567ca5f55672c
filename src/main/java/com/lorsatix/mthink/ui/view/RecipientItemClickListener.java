/*
 * Removes the tapped recipient chip from its EditTextRecipient; unlike the email variant, it does
 * no hint or listener work of its own.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;
import android.widget.TextView;

class RecipientItemClickListener implements View.OnClickListener {

    final EditTextRecipient owner;

    RecipientItemClickListener(EditTextRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextView tagItem = (TextView) view;
        if (tagItem != null) {
            owner.removeRecipient(tagItem);
        }
    }
}
