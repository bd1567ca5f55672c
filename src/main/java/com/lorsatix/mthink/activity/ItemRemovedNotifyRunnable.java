/*
 * Refreshes the search list adapter 200 ms after the toggle listener hides the header on removing
 * the last picked member.
 */
package com.lorsatix.mthink.activity;

class ItemRemovedNotifyRunnable implements Runnable {

    final MemberPickerSelectionToggleListener parent;

    ItemRemovedNotifyRunnable(MemberPickerSelectionToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.memberAdapter.notifyDataSetChanged();
    }
}
