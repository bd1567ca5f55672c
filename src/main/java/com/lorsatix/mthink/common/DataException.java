/*
 * Checked exception that carries a message and a reference to a ChatFileDownloader in the
 * package-visible field store.
 */
package com.lorsatix.mthink.common;

public class DataException
extends Exception {
    final ChatFileDownloader store;

    public DataException( ChatFileDownloader chatFileDownloader, String message) {
        super( message);
        this.store = chatFileDownloader;
    }
}
