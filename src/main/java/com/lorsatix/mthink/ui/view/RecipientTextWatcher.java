/*
 * Wraps the owner's optional textWatcher for an EditTextRecipient and forwards its callbacks.
 * After each change, every newline is stripped before the owner's afterTextChanged runs, so the
 * owner never sees line breaks. A lone space or newline typed into an empty field is erased
 * instead of forwarded.
 */
package com.lorsatix.mthink.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class RecipientTextWatcher implements TextWatcher {

    final EditTextRecipient owner;

    RecipientTextWatcher(EditTextRecipient owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Strip every newline from the input
        for (int i = editable.length(); i > 0; i--) {
            // The replace below re-enters this method, which may already have shortened the text.
            if (i > editable.length()) continue;

            // Scanning from the end means a removal never shifts a character still to be checked;
            // "a\nb\n", for example, ends as "ab".
            Object lastchar = editable.subSequence(i - 1, i).toString();
            if (lastchar.toString().equals("\n")) {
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
    public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

        // The fourth argument counts the characters just inserted at start, so a value of 1 marks
        // a single typed character.
        try {
            // A single space or newline typed into an empty field is discarded
            if ((after == 1) && (charSequence.charAt(start) == ' ' || charSequence.charAt(start) == '\n')) {
                // Only a field holding just that character is cleared; a space typed after other
                // text is kept but, like a newline, is not forwarded to the owner.
                if (owner.inputEditText.length() == 1) {
                    owner.inputEditText.setText("");
                }

            } else {
                // All other edits reach the owner's onTextChanged unchanged.
                if (owner.textWatcher != null)
                    owner.textWatcher.onTextChanged(charSequence, start, count, after);
            }
        } catch (Exception exp) {
            AppLogger.error("EditTextRecipient", "onTextChanged - Exception=" + exp.getMessage(), exp);
        }
    }
}
