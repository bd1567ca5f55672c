/*
 * Last step after the first member is added: it refreshes the search list adapter, which it
 * reaches through ItemAddedScrollRunnable's parent chain.
 */
package com.lorsatix.mthink.activity;

class ItemAddedNotifyRunnable implements Runnable {

    final ItemAddedScrollRunnable parent;

    ItemAddedNotifyRunnable(ItemAddedScrollRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.fragment.memberAdapter.notifyDataSetChanged();
    }
}
