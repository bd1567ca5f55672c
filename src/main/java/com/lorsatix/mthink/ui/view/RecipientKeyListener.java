/*
 * Intercepts keys on an EditTextRecipient's input. Backspace on an empty field deletes the
 * selected chips, or the last chip when none is selected. Back on key up is offered to the host
 * through onBackPressed. Every other case returns false, so the EditText handles the key normally.
 */
package com.lorsatix.mthink.ui.view;

import android.view.KeyEvent;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

class RecipientKeyListener implements View.OnKeyListener {

    final EditTextRecipient owner;

    RecipientKeyListener(EditTextRecipient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        try {
            if (AppLogger.DEBUG) {
                AppLogger.debug("EditTextRecipient", "onKey - keyCode=[" + keyCode + "], action=[" + event.getAction() + "]");
            }

            // Deletion runs on key down, so each repeat of a held backspace removes another chip.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Backspace on an empty field removes recipients
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && (owner.inputEditText.length() == 0)) {

                    // With chips A, B and C and none selected, one backspace removes C; if B were
                    // selected, B would go instead.
                    if (owner.hasSelected())
                        owner.removeSelectedRecipients();
                    else
                        owner.removeLastRecipient();

                    if (owner.recipientViews.isEmpty()) {
                        owner.inputEditText.setHint(owner.hintText);
                    }
                }

            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && owner.recipientClickListener != null) {
                    // The host's return value decides whether the back key is consumed.
                    return owner.recipientClickListener.onBackPressed(owner);
                }
            }
        } catch (Exception exp) {
            AppLogger.error("EditTextRecipient", "onKey - Exception=" + exp.getMessage(), exp);
        }

        return false;
    }
}
