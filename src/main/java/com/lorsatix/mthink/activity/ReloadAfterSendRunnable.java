/*
 * Posted 100 ms after a successful code 4 request to reload the chat messages.
 */
package com.lorsatix.mthink.activity;

class ReloadAfterSendRunnable implements Runnable {
    final ChattHttpListener listener;

    ReloadAfterSendRunnable(ChattHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.reloadMessages();
    }
}
