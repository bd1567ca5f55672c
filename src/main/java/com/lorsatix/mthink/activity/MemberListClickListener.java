/*
 * Routes title and search button clicks by view id: the left title button notifies the fragment's
 * callback, and the delete button empties the search input.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class MemberListClickListener implements View.OnClickListener {
    final MemberListFragment fragment;

    MemberListClickListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.title_left_button) {
            // With no callback registered, the press is ignored.
            if (fragment.listener != null) {
                fragment.listener.onFragmentReady(fragment);
            }
        } else if (id == ViewIds.title_right_button) {
            // the right title button needs no handling here
        } else if (id == ViewIds.btn_delete_memeber) {
            fragment.searchInput.setText("");
        }
    }
}
