/*
 * Treats the keyboard's Done action, a null IME action or the Enter key as the end of input for an
 * EditTextEmailRecipient. It reports this to the owner's listener through onEditorDone and
 * consumes the event; if an exception occurs, it is logged and the event is left unconsumed.
 */
package com.lorsatix.mthink.ui.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorsatix.mthink.logging.AppLogger;

class EmailRecipientEditorActionListener implements TextView.OnEditorActionListener {

    final EditTextEmailRecipient owner;

    EmailRecipientEditorActionListener(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {

        try {
            if (AppLogger.DEBUG) {
                AppLogger.error("EditTextRecipient", "onEditorAction - action=[" + action + "], action=[" + (keyEvent != null ? keyEvent.getKeyCode() : "NULL") + "]");
            }
            if ((action == EditorInfo.IME_ACTION_DONE) || (action == EditorInfo.IME_NULL) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                // A hardware Enter sends both a down and an up event, so only the down event, or a
                // call with no key event, notifies the listener, and one press gives one
                // onEditorDone.
                if (owner.recipientListener != null && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    owner.recipientListener.onEditorDone(owner);
                }

                // True is returned even without a listener, so the editor's default action never
                // runs for these inputs.
                return true;
            }

        } catch (Exception exp) {
            AppLogger.error("EditTextRecipient", "onEditorAction - Exception=" + exp.getMessage(), exp);
        }

        return false;
    }
}
