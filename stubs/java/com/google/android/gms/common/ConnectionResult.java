// Stand-in for Google Play services' ConnectionResult (not served by Maven Central); only the members this app calls.
package com.google.android.gms.common;

/**
 * Result codes of GooglePlayServicesUtil.isGooglePlayServicesAvailable.
 */
public final class ConnectionResult {
    /** Google Play services (here: this stand-in) is present and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
