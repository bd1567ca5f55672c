/*
 * Delivers onDataChanged for one ChattFile to every listener in the loader's list.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattFile;

import java.util.Iterator;

class NotifyDataListenersRunnable
implements Runnable {
    private final ChattFile data;
    final DownloadReceiver notifier;

    NotifyDataListenersRunnable( DownloadReceiver downloadReceiver, ChattFile chattFile) {
        this.notifier = downloadReceiver;
        this.data = chattFile;
    }

    @Override
    public void run() {
        // Holding the list's own monitor keeps other code that locks it from changing the list
        // mid-iteration. Listeners are called while the lock is held.
        Object lock = this.notifier.loader.listeners;
        synchronized (lock) {
            Iterator iterator = this.notifier.loader.listeners.iterator();
            while (iterator.hasNext()) {
                ((DataListener)iterator.next()).onDataChanged( this.data);
            }
            return;
        }
    }
}
