/*
 * Applies a read count computed by DeliveryTask to its message and redraws the chat list. It is
 * posted through the activity's handler, so it runs on that handler's thread.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.ChattMessage;

class DeliveryResultRunnable implements Runnable {

    final DeliveryTask task;
    private final ChattMessage message;
    private final int readCount;

    DeliveryResultRunnable(DeliveryTask deliveryTask, ChattMessage message, int readCount) {
        this.task = deliveryTask;
        this.message = message;
        this.readCount = readCount;

    }

    @Override
    public void run() {
        // The count replaces the message's count and is not added to it.
        message.count = readCount;
        task.parent.chattActivity.refreshList();
    }
}
