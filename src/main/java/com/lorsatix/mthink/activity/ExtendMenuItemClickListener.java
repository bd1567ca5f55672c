package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * A tapped extend menu row goes to the fragment's listener. Rows only move while editing, so taps
 * in edit mode open nothing.
 */
class ExtendMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ExtendMenuListFragment fragment;

    ExtendMenuItemClickListener(ExtendMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.editMode || fragment.listener == null) {
            return;
        }
        // No header is added to this list, so the position is the index into menuItems.
        TTTalkContent.ExtendMenu menu = (TTTalkContent.ExtendMenu) fragment.menuItems.get(position);
        if (menu != null) {
            fragment.listener.onMenuSelected(fragment, menu);
        }
    }
}
