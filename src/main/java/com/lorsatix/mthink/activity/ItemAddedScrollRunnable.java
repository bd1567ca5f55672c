/*
 * First step after the header appears: run via post, it schedules ItemAddedNotifyRunnable 200 ms
 * later on the same list view.
 */
package com.lorsatix.mthink.activity;

class ItemAddedScrollRunnable implements Runnable {

    final MemberPickerSelectionToggleListener parent;

    ItemAddedScrollRunnable(MemberPickerSelectionToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.listView.postDelayed(new ItemAddedNotifyRunnable(this), 200);
    }
}
