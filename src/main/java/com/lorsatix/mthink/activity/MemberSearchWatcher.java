/*
 * Re-queries the member list on every text change: with a group id it searches that group's
 * members, otherwise active users, and swaps the resulting cursor into the fragment's adapter.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class MemberSearchWatcher implements TextWatcher {
    private static final String TAG = "MemberListFragment";

    final MemberListFragment fragment;

    MemberSearchWatcher(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s)
    { }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change runs a query, including the empty string left after the text is cleared;
        // unlike the map search there is no minimum length.
        String search = s.toString();

        try {
            Cursor cursor;
            if (fragment.groupId != null) {
                cursor = fragment.store.searchGroupMembersCursor(fragment.isJoined(), fragment.groupId, search);
            } else {
                cursor = fragment.store.searchActiveUsersCursor(search, true);
            }
            fragment.adapter.updateCursor(cursor);
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.debug(TAG, "mTextWatcher.onTextChanged - Exception=["
                    + e.getMessage() + "]", e);
        }
    }
}
