// Stand-in for Google Play services' connection result class, kept under the obfuscated name a the app uses
// (not served by Maven Central); the app only names the type, as the parameter of e.a(a).
package com.google.android.gms.common;

/**
 * The result of a failed connection. The stand-in clients never fail to connect, so none is made.
 */
public final class a {
}
