package com.lorsatix.mthink.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * Wraps the owner's optional textWatcher for EditTextEmailRecipient, stripping newlines and typed
 * spaces before forwarding.
 */
class InputTextWatcher implements TextWatcher {

    final EditTextEmailRecipient owner;

    InputTextWatcher(EditTextEmailRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Strip every newline from the input
        for (int i = editable.length(); i > 0; i--) {
            if (i <= editable.length() && editable.charAt(i - 1) == '\n') {
                editable.replace(i - 1, i, "");
            }
        }

        if (owner.textWatcher != null)
            owner.textWatcher.afterTextChanged(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (owner.textWatcher != null)
            owner.textWatcher.beforeTextChanged(charSequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        try {
            // A typed space or newline is not forwarded. When it is the field's whole content,
            // the field is cleared.
            if ((count == 1) && (charSequence.charAt(start) == ' ' || charSequence.charAt(start) == '\n')) {
                if (owner.inputText.length() == 1) {
                    owner.inputText.setText("");
                }
            } else {
                if (owner.textWatcher != null)
                    owner.textWatcher.onTextChanged(charSequence, start, before, count);
            }
        } catch (Exception exp) {
            AppLogger.error("EditTextEmailRecipient", "onTextChanged - Exception=" + exp.getMessage(), exp);
        }
    }
}
