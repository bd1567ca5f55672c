package com.lorsatix.mthink.ui.view;

import android.view.KeyEvent;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * Handles backspace deletion of recipient chips and forwards the back key for
 * EditTextEmailRecipient.
 */
class InputKeyListener implements View.OnKeyListener {

    final EditTextEmailRecipient owner;

    InputKeyListener(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Backspace on an empty field removes the selected chips, or the last chip when
                // none is selected.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && (owner.inputText.length() == 0)
                        && !owner.recipientViews.isEmpty()) {

                    if (owner.hasSelectedRecipient())
                        owner.removeSelectedRecipients();
                    else
                        owner.removeLastRecipient();

                    // Removing the last chip restores the hint and reports onEmptied, as a chip
                    // click does.
                    if (owner.recipientViews.isEmpty()) {
                        owner.inputText.setHint(owner.hintText);
                        if (owner.recipientListener != null) {
                            owner.recipientListener.onEmptied(owner);
                        }
                    }
                }

            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // The listener's return value decides whether the back key is consumed.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && owner.recipientListener != null) {
                    return owner.recipientListener.onBackPressed(owner);
                }
            }
        } catch (Exception exp) {
            AppLogger.error("EditTextEmailRecipient", "onKey - Exception=" + exp.getMessage(), exp);
        }

        // Other keys fall through to normal handling, including backspace on non-empty text.
        return false;
    }
}
