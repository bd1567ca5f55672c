/*
 * Runnable that pops the top fragment from the group activity's page stack when run.
 */
package com.lorsatix.mthink.activity;

class GroupFragmentRunnable implements Runnable {

    final GroupActivity activity;

    GroupFragmentRunnable(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageStack.pop();
    }
}
