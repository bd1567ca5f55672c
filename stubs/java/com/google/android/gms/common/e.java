// Stand-in for Google Play services' connection-failed listener interface, kept under the obfuscated name e the app uses
// (not served by Maven Central); only the members this app calls.
package com.google.android.gms.common;

/**
 * Told when a client could not connect, with the result (a).
 */
public interface e {
    void a(a result);
}
