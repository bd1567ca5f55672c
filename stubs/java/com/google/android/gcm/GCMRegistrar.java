// Stand-in for the GCM client library's GCMRegistrar (gcm.jar, not served by Maven Central); only the members this app calls.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * Registers the app for push messages. There is no GCM server here: the registration id is made
 * on the device (a random UUID), kept in SharedPreferences and handed to the app's
 * &lt;package&gt;.GCMIntentService (a GCMBaseIntentService) by starting it. No messages are ever
 * delivered this way; the app's pushes come over MQTT.
 */
public final class GCMRegistrar {

    static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Throws UnsupportedOperationException when the device is older than Android 2.2 (API 8),
     * the oldest platform GCM runs on.
     */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level "
                    + Build.VERSION_CODES.FROYO + " (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException when the manifest lacks a receiver for the GCM message action
     * in the app's package category, or the &lt;package&gt;.GCMIntentService service.
     */
    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        Intent receive = new Intent(ACTION_RECEIVE);
        receive.setPackage(packageName);
        receive.addCategory(packageName);
        if (packageManager.queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for action " + ACTION_RECEIVE
                    + " and category " + packageName);
        }
        if (packageManager.resolveService(serviceIntent(context, ACTION_REGISTER), 0) == null) {
            throw new IllegalStateException("No service " + serviceClassName(context));
        }
    }

    /**
     * The current registration id, or "" when the app is not registered.
     */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Records whether the app's server has accepted the registration id.
     */
    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    /**
     * Asks for a registration id. The app's GCMIntentService gets it in onRegistered (or
     * onError); an app already registered gets its current id again.
     */
    public static void register(Context context) {
        context.startService(serviceIntent(context, ACTION_REGISTER));
    }

    /**
     * Drops the registration id. The app's GCMIntentService hears onUnregistered with the old id.
     */
    public static void unregister(Context context) {
        context.startService(serviceIntent(context, ACTION_UNREGISTER));
    }

    /**
     * The stored registration id, made and stored first if there is none. Null if it could not
     * be stored.
     */
    static String obtainRegistrationId(Context context) {
        String registrationId = getRegistrationId(context);
        if (registrationId.length() == 0) {
            registrationId = UUID.randomUUID().toString();
            if (!preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit()) {
                return null;
            }
        }
        return registrationId;
    }

    /**
     * Removes the registration id and the on-server mark; returns the id removed ("" if none).
     */
    static String clearRegistrationId(Context context) {
        String registrationId = getRegistrationId(context);
        preferences(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
        return registrationId;
    }

    static String serviceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClassName(context.getPackageName(), serviceClassName(context));
        return intent;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
