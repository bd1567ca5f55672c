package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.view.dragsort.DragListener;

class GroupListDragListener implements DragListener {
    final GroupListFragment fragment;
    GroupListDragListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // A move is applied only in edit mode and only when the position changes. The adapter and
        // orderStore get the same from and to, so both must hold the same order.
        if(this.fragment.editMode && from != to) {
            Group group = (Group)this.fragment.listAdapter.getItem(from);
            if(group != null) {
                this.fragment.listAdapter.remove(group);
                this.fragment.listAdapter.insert(group, to);
                this.fragment.orderStore.moveItem(from, to);
            }
        }

    }
}
