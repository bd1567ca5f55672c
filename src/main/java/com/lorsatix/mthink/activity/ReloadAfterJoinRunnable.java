/*
 * Posted 100 ms after a code 0 room response to reload the chat messages.
 */
package com.lorsatix.mthink.activity;

class ReloadAfterJoinRunnable implements Runnable {
    final ChattHttpListener listener;

    ReloadAfterJoinRunnable(ChattHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.reloadMessages();
    }
}
