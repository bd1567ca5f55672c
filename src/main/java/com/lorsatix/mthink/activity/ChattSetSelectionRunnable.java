/*
 * Selects a list position fixed at construction when run, so a caller can post the jump to run
 * later on the list's message queue.
 */
package com.lorsatix.mthink.activity;

class ChattSetSelectionRunnable implements Runnable {

    final ChattActivity activity;
    private final int position;

    ChattSetSelectionRunnable(ChattActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.listView.setSelection(position);
    }
}
