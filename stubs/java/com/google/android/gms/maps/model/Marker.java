// Stand-in for Google Play services' maps Marker (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map, built from the options it was added with.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean infoWindowShown = false;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    /**
     * Shows the marker's info window (title and snippet). The plain map area draws nothing, so
     * only the state is kept.
     */
    public void a() {
        infoWindowShown = true;
    }
}
