/*
 * Delivers onDataProgress, with a ChattFile and a progress value fixed at construction, to every
 * listener in the loader's list.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.ChattFile;

import java.util.Iterator;

class NotifyDataProgressRunnable
implements Runnable {
    private final ChattFile data;
    private final int value;
    final DownloadReceiver notifier;

    NotifyDataProgressRunnable( DownloadReceiver downloadReceiver, ChattFile chattFile, int value) {
        this.notifier = downloadReceiver;
        this.data = chattFile;
        this.value = value;
    }

    @Override
    public void run() {
        // Locks the listener list itself, so code synchronizing on it cannot modify the list
        // during the loop. Each listener runs under that lock.
        Object lock = this.notifier.loader.listeners;
        synchronized (lock) {
            Iterator iterator = this.notifier.loader.listeners.iterator();
            while (iterator.hasNext()) {
                ((DataListener)iterator.next()).onDataProgress( this.data, this.value);
            }
            return;
        }
    }
}
