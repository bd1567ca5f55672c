/*
 * Adapts a plain Runnable to CancellableTask: doInBackground ignores its params, runs the Runnable
 * on the worker thread and returns null.
 */
package com.lorsatix.mthink.common;

class RunnableTask
extends CancellableTask {
    private final Runnable runnable;

    RunnableTask( TaskRegistry taskRegistry, Runnable runnable) {
        super( taskRegistry);
        this.runnable = runnable;
    }

    protected Void runRunnable( Void ... params) {
        this.runnable.run();
        return null;
    }

    @Override
    protected Object doInBackground( Object ... params) {
        return this.runRunnable();
    }
}
