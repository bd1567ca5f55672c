package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.draglist.DropListener;

/**
 * Moves a dragged extend menu row to its drop position; the order is stored when edit mode ends.
 */
class ExtendMenuDropListener implements DropListener {
    final ExtendMenuListFragment fragment;

    ExtendMenuDropListener(ExtendMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrop(int from, int to) {
        // Drops outside edit mode are ignored. The item is removed before it is inserted, so `to`
        // counts positions after the removal.
        if (fragment.editMode) {
            Object item = fragment.menuItems.get(from);
            fragment.menuItems.remove(from);
            fragment.menuItems.add(to, item);
            fragment.menuAdapter.notifyDataSetChanged();
        }
    }
}
