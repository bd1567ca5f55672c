// Stand-in for Google Play services' connection callbacks interface, kept under the obfuscated name d the app uses
// (not served by Maven Central); only the members this app calls.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Told when a client has connected (a(Bundle)) or has been disconnected (a()).
 */
public interface d {
    void a(Bundle connectionHint);

    void a();
}
