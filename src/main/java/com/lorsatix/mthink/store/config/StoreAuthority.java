/*
 * Holds the content provider authority string as a shared constant.
 */
package com.lorsatix.mthink.store.config;

public class StoreAuthority {
    public final static String CONTENT_AUTHORITY = "com.lorsatix.mthink.bufs.store.provider";
}
