/*
 * Posted runnable that leaves the group screen: with one page on the stack it runs the activity's
 * back handler, otherwise it pops all fragments.
 */
package com.lorsatix.mthink.activity;

class ActivityBackRunnable implements Runnable {

    final GroupActivityFeedListListener listener;

    ActivityBackRunnable(GroupActivityFeedListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.pageStack.isSingle()) {
            listener.activity.onBackPressed2();
        } else {
            listener.activity.popAllFragments();
        }
    }
}
