/*
 * Updates the submit button of the group make screen whenever the group name text changes, and
 * logs the text length.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class GroupMakeTextWatcher implements TextWatcher {

    final GroupMakeFragment fragment;

    GroupMakeTextWatcher(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        AppLogger.log("GroupMakeFragment", "chaged input - length" + text.length());
        // The submit state is decided by the fragment's button update on every change, not by this text
        // alone.
        if(this.fragment.hasGroup()) {
            this.fragment.updateExistingGroupButton();
        } else {
            this.fragment.updateNewGroupButton();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only logging happens after the change.
        AppLogger.log("GroupMakeFragment", "after input - length" + editable.length());
    }
}
