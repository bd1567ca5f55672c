/*
 * Bridges AsyncTask to CancellableTask. doInBackground runs the task's work on the executor
 * thread, and the completion callbacks run on the main thread, each first removing the task from
 * its registry.
 */
package com.lorsatix.mthink.common;

import android.os.AsyncTask;

class TaskWorker
extends AsyncTask<Object, Void, Object> {
    private final CancellableTask task;

    public TaskWorker( CancellableTask cancellableTask) {
        this.task = cancellableTask;
    }

    @Override
    protected Object doInBackground( Object ... params) {
        return this.task.doInBackground( params);
    }

    @Override
    public void onCancelled( Object result) {
        this.task.removeFromRegistry();
        this.task.onCancelled( result);
    }

    @Override
    public void onPostExecute( Object result) {
        this.task.removeFromRegistry();
        // The wrapper's flag can be set after doInBackground has already returned; such a result
        // goes to onCancelled instead of onPostExecute.
        if (this.task.cancelled) {
            this.task.onCancelled( result);
            return;
        }
        this.task.onPostExecute( result);
    }
}
