package com.lorsatix.mthink.mqtt.job;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single worker thread that runs the queued {@link MqttJob}s one after another, in the order they
 * were enqueued. Jobs may be enqueued from any thread, also before start().
 */
public class TaskQueue extends Thread {
    private static final String TAG = "TaskQueue";

    private final LinkedBlockingQueue<MqttJob> jobs = new LinkedBlockingQueue<MqttJob>();

    public TaskQueue() {
        super("MQTTN-TaskQueue");
    }

    public void enqueue(MqttJob job) {
        jobs.offer(job);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            MqttJob job;
            try {
                job = jobs.take();
            } catch (InterruptedException e) {
                // interrupted while waiting: the worker ends, queued jobs stay unrun
                return;
            }
            try {
                job.execute();
            } catch (RuntimeException e) {
                // A failing job is logged and skipped, so the jobs queued after it still run.
                AppLogger.error(TAG, "run - job type=" + job.type + ", Exception=" + e.getMessage(), e);
            }
        }
    }
}
