// Stand-in for Google Play services' location listener interface, kept under the obfuscated name e the app uses
// (not served by Maven Central); only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Gets locations from a location client (d); a(Location) is the location-changed callback.
 */
public interface e {
    void a(Location location);
}
