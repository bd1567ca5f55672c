// Stand-in for a Google Play services start-up helper, kept under the obfuscated name g the app uses
// (not served by Maven Central); only the members this app calls.
package com.google.android.gms.common;

import android.content.Context;

/**
 * a(Context) gets Play services ready before a map is used (MapActivity calls it first) and
 * returns the availability code. The stand-in needs no set-up, so it only reports
 * GooglePlayServicesUtil.isGooglePlayServicesAvailable.
 */
public final class g {

    private g() {
    }

    public static int a(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
