/*
 * Posted 100 ms after error 40005 on an add-member request to reload the chat messages.
 */
package com.lorsatix.mthink.activity;

class ReloadAfterFailureRunnable implements Runnable {
    final ChattHttpListener listener;

    ReloadAfterFailureRunnable(ChattHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.reloadMessages();
    }
}
