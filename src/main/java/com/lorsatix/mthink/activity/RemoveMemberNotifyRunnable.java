/*
 * Refreshes the search list adapter 200 ms after AddedMemberRemoveListener hides the header for an
 * emptied picked set.
 */
package com.lorsatix.mthink.activity;

class RemoveMemberNotifyRunnable implements Runnable {

    final AddedMemberRemoveListener parent;

    RemoveMemberNotifyRunnable(AddedMemberRemoveListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.memberAdapter.notifyDataSetChanged();
    }
}
