// Stand-in for Google Play services' maps CameraPosition (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * Where the map's camera points. The field names are the obfuscated ones the callers read:
 * a is the target point, b the zoom level.
 */
public final class CameraPosition {
    /** The point at the centre of the map. */
    public final LatLng a;
    /** The zoom level. */
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}
