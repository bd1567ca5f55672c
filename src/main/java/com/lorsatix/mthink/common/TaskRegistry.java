/*
 * Keeps the CancellableTasks created with this registry so they can be cancelled together or by
 * class. CancellableTask adds itself in its constructor, and TaskWorker removes it when it
 * finishes or is cancelled. Every access locks the list.
 */
package com.lorsatix.mthink.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class TaskRegistry {
    private final LinkedList<CancellableTask> tasks = new LinkedList();

    final void register( CancellableTask cancellableTask) {
        Object lock = this.tasks;
        synchronized (lock) {
            this.tasks.add( cancellableTask);
            return;
        }
    }

    final void unregister( CancellableTask cancellableTask) {
        Object lock = this.tasks;
        synchronized (lock) {
            this.tasks.remove( cancellableTask);
            return;
        }
    }

    /**
     * Cancels with interruption allowed and empties the list immediately, without waiting for each
     * TaskWorker to unregister.
     */
    public void cancelAll() {
        Object lock = this.tasks;
        synchronized (lock) {
            Iterator iterator = this.tasks.iterator();
            while (iterator.hasNext()) {
                ((CancellableTask)iterator.next()).cancel( true);
            }
            this.tasks.clear();
            return;
        }
    }

    /**
     * Matches by exact runtime class, so subclasses do not count, and never cancels the caller.
     * Example: for [A1, B1, A2] with A2, A1 is cancelled and the list becomes [B1, A2].
     */
    void cancelDuplicates( CancellableTask cancellableTask) {
        Class clazz = cancellableTask.getClass();
        Object lock = this.tasks;
        synchronized (lock) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator = this.tasks.iterator();
            while (iterator.hasNext()) {
                CancellableTask otherTask = (CancellableTask)iterator.next();
                if (otherTask == cancellableTask || !otherTask.getClass().equals( clazz)) continue;
                otherTask.cancel( true);
                arrayList.add( otherTask );
            }
            // Removal happens in a second pass because removing from the LinkedList inside its own
            // iterator loop would throw ConcurrentModificationException.
            iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                CancellableTask cancelledTask = (CancellableTask)iterator.next();
                this.tasks.remove( cancelledTask);
            }
            return;
        }
    }
}
