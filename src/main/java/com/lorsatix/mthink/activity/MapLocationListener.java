/*
 * Receives location results and turns each one into a camera update for the activity's map,
 * combining the fix's latitude and longitude with the activity's current zoom level.
 */
package com.lorsatix.mthink.activity;

import android.location.Location;

import com.lorsatix.mthink.common.LocationCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class MapLocationListener implements LocationCallback {
    private static final String TAG = "MapActivity";

    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(Location location) {
        if (AppLogger.enabled) {
            AppLogger.debug(TAG, "onLocationChanged - location="
                    + location.getLatitude() + ", " + location.getLongitude());
        }

        // The zoom is read from the activity on every result, so a changed zoomLevel applies from
        // the next fix on; the finished update is then passed to the map's a method.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()),
                activity.zoomLevel);
        activity.map.a(cameraUpdate);
    }
}
