/*
 * A job that ChattRoomMqttListener queues on mqttController after a delivery succeeds. When the
 * job runs, execute stores the recipients as readers of the message through dataSet. It then posts
 * the returned read count on the activity's handler, where a DeliveryResultRunnable sets the count
 * and redraws the list.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.store.ChattMessage;

class DeliveryTask extends MqttJob {

    private final ChattMessage message;
    private final String[] receivers;
    final ChattRoomMqttListener parent;

    DeliveryTask(ChattRoomMqttListener parent, int type, ChattMessage message, String[] receivers) {
        super(type);
        this.parent = parent;
        this.message = message;
        this.receivers = receivers;
    }

    @Override
    public void execute() {
        final int readCount = this.parent.chattActivity.dataSet.batchInsertReaders(message, receivers);
        // The count is applied in the runnable rather than here, so the message and list change on
        // the handler's thread.
        this.parent.chattActivity.handler.post(new DeliveryResultRunnable(this, message, readCount));
    }
}
