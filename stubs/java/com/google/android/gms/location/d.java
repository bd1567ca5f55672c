// Stand-in for Google Play services' location client, kept under the obfuscated name d the app uses
// (not served by Maven Central); only the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A location client. a() connects, b() disconnects, c() tells whether it is connected and d()
 * whether a connection is under way; a(LocationRequest, e) asks for locations.
 * Connecting cannot fail here, so the failure listener given to the constructor is never called.
 * The client has no fixes of its own: a request gets the newest location the platform's
 * LocationManager already knows, or nothing.
 * Callbacks arrive on the main thread.
 */
public class d {
    private final Context context;
    private final com.google.android.gms.common.d connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected = false;
    private boolean connecting = false;
    private e listener = null;

    public d(Context context, com.google.android.gms.common.d connectionCallbacks, com.google.android.gms.common.e connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Connects; the connection callbacks hear a(Bundle) once connected.
     */
    public void a() {
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect in between cancels the connection.
                if (connecting) {
                    connecting = false;
                    connected = true;
                    connectionCallbacks.a((Bundle) null);
                }
            }
        });
    }

    /**
     * Disconnects and drops the location listener and any location not yet delivered.
     */
    public void b() {
        connecting = false;
        connected = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean c() {
        return connected;
    }

    public boolean d() {
        return connecting;
    }

    /**
     * Registers the listener and hands it the newest known location, if there is one.
     */
    public void a(LocationRequest request, final e locationListener) {
        this.listener = locationListener;
        final Location location = lastKnownLocation();
        if (location != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connected && listener == locationListener) {
                        locationListener.a(location);
                    }
                }
            });
        }
    }

    /**
     * The newest last-known fix over the enabled providers; null when there is none or the app
     * may not read locations.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No location permission for this provider: it adds nothing.
            }
        }
        return newest;
    }
}
