// Stand-in for Google Play services' maps MarkerOptions (not served by Maven Central); only the members this app calls.
package com.google.android.gms.maps.model;

/**
 * Describes a marker before it is added to a map. Each setter returns this, so calls chain.
 * a(String) sets the title and b(String) the snippet (the obfuscated names the callers use).
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
