package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.view.draglist.DropListener;

class GroupListDragListener implements DropListener {
    final GroupListFragment fragment;
    GroupListDragListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrop(int from, int to) {
        // A move is applied only in edit mode and only when the position changes. The adapter's
        // remove and insert reorder the fragment's groups list, which it shares.
        if(this.fragment.editing && from != to) {
            Group group = (Group)this.fragment.listAdapter.getItem(from);
            if(group != null) {
                this.fragment.listAdapter.remove(group);
                this.fragment.listAdapter.insert(group, to);
            }
        }

    }
}
