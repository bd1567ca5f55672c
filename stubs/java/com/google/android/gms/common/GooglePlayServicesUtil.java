// Stand-in for Google Play services' GooglePlayServicesUtil (not served by Maven Central); only the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Tells whether Google Play services can be used. The stand-in classes are part of the app, so
 * they are always there.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * ConnectionResult.SUCCESS, since the stand-in is present.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Whether the user could fix the error, e.g. by installing or updating Play services. The
     * stand-in ships with the app and gives no other code than SUCCESS, so no error is one the
     * user can fix.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * A dialog (not shown) that explains the error code.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * A short name for the error code.
     */
    public static String getErrorString(int errorCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return "SUCCESS";
        }
        return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }
}
