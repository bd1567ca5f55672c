/*
 * Closes the chat activity's drawer menu pane when run; the exit-room success callback posts it to
 * the list view.
 */
package com.lorsatix.mthink.activity;

class ChattCloseDrawerRunnable implements Runnable {

    final ChattExitRoomListener callback;

    ChattCloseDrawerRunnable(ChattExitRoomListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.drawerLayout.closeDrawer(callback.activity.drawerMenuPane);
    }
}
