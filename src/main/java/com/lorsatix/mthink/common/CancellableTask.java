/*
 * Wraps an AsyncTask (TaskWorker) behind a smaller API and can track the task in a TaskRegistry.
 * The constructor registers the task, and the execute methods hand it to the serial or thread-pool
 * executor. When it finishes, TaskWorker unregisters it and calls onPostExecute or onCancelled.
 * executeReplacing first cancels other registered tasks of the same class. Subclasses supply
 * doInBackground, and since each instance owns one TaskWorker, an instance can be executed only
 * once.
 */
package com.lorsatix.mthink.common;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class CancellableTask<Params, Progress, Result> {
    private final TaskRegistry registry;
    /**
     * Volatile because cancel may run on one thread while TaskWorker reads the flag on another.
     */
    volatile boolean cancelled;
    private final TaskWorker worker;
    private static final Executor threadPoolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    private static final Executor serialExecutor = AsyncTask.SERIAL_EXECUTOR;

    public boolean isCancelled() {
        return this.cancelled;
    }

    public CancellableTask( TaskRegistry taskRegistry) {
        this.registry = taskRegistry;
        if (this.registry != null) {
            this.registry.register( this);
        }
        this.worker = new TaskWorker( this);
    }

    final void removeFromRegistry() {
        if (this.registry != null) {
            this.registry.unregister( this);
        }
    }

    /**
     * Sets the flag before cancelling the worker, so a result arriving after this call goes to
     * onCancelled.
     */
    public final void cancel( boolean mayInterrupt) {
        this.cancelled = true;
        this.worker.cancel( mayInterrupt);
    }

    protected void onCancelled( Result result) {
    }

    protected void onPostExecute( Result result) {
    }

    public final CancellableTask<Params, Progress, Result> executeSerially( Params ... params) {
        return this.executeOn( serialExecutor, false, params);
    }

    public final CancellableTask<Params, Progress, Result> executeInParallel( Params ... params) {
        return this.executeOn( threadPoolExecutor, false, params);
    }

    /**
     * Requires a registry; without one, executeOn throws IllegalStateException.
     */
    public final CancellableTask<Params, Progress, Result> executeReplacing( Params ... params) {
        return this.executeOn( threadPoolExecutor, true, params);
    }

    private final CancellableTask<Params, Progress, Result> executeOn( Executor executor, boolean cancelDuplicates, Params ... argObjects) {
        if (cancelDuplicates) {
            if (this.registry == null) {
                throw new IllegalStateException();
            }
            this.registry.cancelDuplicates( this);
        }
        this.worker.executeOnExecutor( executor, argObjects);
        return this;
    }

    public static CancellableTask runInBackground( Runnable runnable) {
        return runOn( threadPoolExecutor, runnable);
    }

    private static CancellableTask runOn( Executor executor, Runnable runnable) {
        // The task has no registry and receives a null params array, which RunnableTask ignores.
        return ((CancellableTask) new RunnableTask( null, runnable)).executeOn( executor, false, null);
    }

    protected abstract Result doInBackground( Params ... params);
}
