// Stand-in for Google Play services' maps LatLngBounds (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * A rectangle on the map given by its south-west and north-east corners.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
