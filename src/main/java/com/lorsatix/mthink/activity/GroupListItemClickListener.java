/*
 * Reports a tap on a group list row as a group selection to the fragment's callback.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.Group;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {

    final GroupListFragment fragment;

    GroupListItemClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored in edit mode, so dragging rows to reorder them does not open a group.
        if (!this.fragment.editing) {
            Group group = (Group) parent.getItemAtPosition(position);
            if (this.fragment.callback != null) {
                this.fragment.callback.onGroupSelected(this.fragment, group.groupId);
            }
        }

    }
}
