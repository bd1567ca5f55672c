// Stand-in for Google Play services' location LocationRequest (not served by Maven Central); only the members this app calls.
package com.google.android.gms.location;

/**
 * How often and how precisely locations are wanted. The names are the obfuscated ones the
 * callers use: static a() makes a request, a(long) sets the interval, b(long) the fastest
 * interval (both in milliseconds) and a(int) the priority. Each setter returns this.
 */
public final class LocationRequest {
    long interval;
    long fastestInterval;
    int priority;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest a(long intervalMillis) {
        this.interval = intervalMillis;
        return this;
    }

    public LocationRequest b(long fastestIntervalMillis) {
        this.fastestInterval = fastestIntervalMillis;
        return this;
    }

    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
