/*
 * Dispatches the title bar buttons and the clear button by view id. Cancel and confirm go to
 * fragment.callback when it is set, and the clear button empties the search field.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

class TitleButtonClickListener implements View.OnClickListener {

    final MemberPickerFragment fragment;

    TitleButtonClickListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.title_left_button) {
            if (fragment.callback != null) {
                fragment.callback.onCancel(fragment);
            }
        } else if (id == ViewIds.title_right_button) {
            if (fragment.callback != null) {
                // For any size other than one the list is copied in reverse, e.g. [A, B, C]
                // becomes [C, B, A], and zero members gives a new empty list; a single member is
                // passed as the fragment's own list.
                if (fragment.members.size() != 1) {
                    ArrayList<UserRecord> reverse = new ArrayList<>();
                    for (UserRecord member : fragment.members) {
                        reverse.add(0, member);
                    }
                    fragment.callback.onConfirm(fragment, reverse);
                } else {
                    fragment.callback.onConfirm(fragment, fragment.members);
                }
            }
        } else if (id == ViewIds.btn_delete_memeber) {
            // Clearing the text also fires MemberPickerSearchTextWatcher with an empty keyword.
            fragment.searchEdit.setText("");
        }
    }
}
