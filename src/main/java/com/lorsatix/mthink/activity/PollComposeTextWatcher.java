/*
 * Watches text changes for the recipient search on the poll compose screen. Each non-empty change
 * filters the recipient adapter by the current text, and emptying the text turns search mode off.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class PollComposeTextWatcher implements TextWatcher {
    final PollComposeActivity activity;

    PollComposeTextWatcher(PollComposeActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, as is beforeTextChanged; all handling happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s.length() > 0) {
                this.activity.recipientAdapter.getFilter().filter(s.toString());
            } else {
                this.activity.setSearchMode(false);
            }
        } catch (Exception e) {
            // Any exception from filtering or leaving search mode is logged here rather than
            // thrown back to the text field.
            AppLogger.log("PollComposeFragment", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
        }
    }
}
