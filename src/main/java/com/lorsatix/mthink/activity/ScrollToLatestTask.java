/*
 * Jumps the chat list to its last message when the new-message button is tapped.
 */
package com.lorsatix.mthink.activity;

class ScrollToLatestTask implements Runnable {

    ScrollToLatestTask(ChattClickListener clickListener) {
        this.owner = clickListener;
    }

    public void run() {
        int lastIndex = this.owner.activity.messages.size() - 1;
        // The large negative offset makes the list scroll to its very end. With no messages
        // lastIndex is -1.
        this.owner.activity.listView.setSelectionFromTop(lastIndex, -100000 - this.owner.activity.listView
                                                                                 .getPaddingTop());
    }

    final ChattClickListener owner;
}
