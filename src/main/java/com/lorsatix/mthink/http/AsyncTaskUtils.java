/*
 * Null-tolerant helpers for AsyncTask: a task is cancelled only while it has not yet finished, and
 * it counts as running whenever it exists and has not finished.
 */
package com.lorsatix.mthink.http;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    public static void cancelTaskInterrupting(AsyncTask<?, ?, ?> task) {
        cancelTask(task, true);
    }

    public static void cancelTask(AsyncTask<?, ?, ?> task, boolean mayInterruptIfRunning) {
        // A null task or one already finished is left alone, so callers can pass whatever task
        // reference they hold.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(mayInterruptIfRunning);
    }

    public static boolean isTaskRunning(AsyncTask<?, ?, ?> task) {
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
    }
}
