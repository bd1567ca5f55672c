/*
 * Scrolls the chat list to its last message when run.
 */
package com.lorsatix.mthink.activity;

class ChattListBottomRunnable implements Runnable {

    final ChattActivity activity;

    ChattListBottomRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = activity.messages.size() - 1;
        // The large negative offset, minus the top padding, pushes the last row far up so the list
        // ends at its bottom; padding 8 gives -100008.
        activity.listView.setSelectionFromTop(position, -100000 - activity.listView.getPaddingTop());
    }
}
