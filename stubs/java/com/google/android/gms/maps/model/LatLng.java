// Stand-in for Google Play services' maps LatLng (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * A point on the map in degrees. The callers read the coordinates both as latitude/longitude and,
 * through CameraPosition, under the obfuscated names a/b, so both pairs hold the same values.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;
    /** Same value as latitude. */
    public final double a;
    /** Same value as longitude. */
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.a = latitude;
        this.b = longitude;
    }
}
