/*
 * Runnable that pops the top entry off the poll activity's content stack, so the pop can be posted
 * to run later.
 */
package com.lorsatix.mthink.activity;

class PopBackTask implements Runnable {
    final PollActivity activity;

    PopBackTask(PollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.contentStack.pop();
    }
}
