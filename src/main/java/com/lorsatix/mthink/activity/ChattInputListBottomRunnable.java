/*
 * Scrolls the chat list to its last message when run.
 */
package com.lorsatix.mthink.activity;

class ChattInputListBottomRunnable implements Runnable {

    final ChattActivity activity;

    ChattInputListBottomRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = activity.messages.size() - 1;
        // An offset of -100000 minus the top padding pushes the last row far up so the list lands
        // at its bottom; padding 12 gives -100012.
        activity.listView.setSelectionFromTop(position, -100000 - activity.listView.getPaddingTop());
    }
}
