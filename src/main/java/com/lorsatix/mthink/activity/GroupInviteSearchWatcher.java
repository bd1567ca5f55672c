/*
 * Runs the contact search as the user types. Each change filters the fragment's contact list by
 * the lowercased text and redraws the list.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class GroupInviteSearchWatcher implements TextWatcher {

    final GroupInviteOutsideFragment fragment;

    GroupInviteSearchWatcher(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        try {
            // Lowercasing here means the lowercase tests in FilterableContactList.filter find
            // mixed-case text. For example, "KIM" becomes "kim" and matches the name "Kim".
            String query = text.toString().toLowerCase();
            this.fragment.contacts.filter(query);
            this.fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.logException("GroupInviteFragment", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
