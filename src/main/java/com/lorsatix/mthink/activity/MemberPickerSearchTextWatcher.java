/*
 * Filters the member list on every keystroke: it queries the store with the whole current text and
 * swaps the result cursor into memberAdapter.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class MemberPickerSearchTextWatcher implements TextWatcher {

    final MemberPickerFragment fragment;

    MemberPickerSearchTextWatcher(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String keyword = charSequence.toString();
        // The store query runs synchronously on the UI thread; any failure, including
        // memberAdapter still being null before the first load, is caught and only logged.
        try {
            Cursor cursor = fragment.store.searchUsersCursor(fragment.currentUserId, keyword);
            fragment.memberAdapter.updateCursor(cursor);
            fragment.memberAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.debug("MemberListFragment", "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
