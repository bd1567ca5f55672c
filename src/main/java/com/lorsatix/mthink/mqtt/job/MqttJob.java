package com.lorsatix.mthink.mqtt.job;

/**
 * One unit of MQTT work run by the {@link TaskQueue} worker thread. The creator numbers the kind
 * of job: 0 controller start, 1 arrived message or push, 2 send, 3 delivery complete, 4 resend
 * after connect, 5 delivery retry, 6 read-count lookup.
 */
public abstract class MqttJob {
    /**
     * Kind of job as given by the creator; it only labels the job in the queue's log.
     */
    protected final int type;

    protected MqttJob(int type) {
        this.type = type;
    }

    /**
     * Runs on the queue's worker thread, one job at a time in enqueue order.
     */
    public abstract void execute();
}
