/*
 * Keeps MapActivity's stored zoom and coordinates in step with the map camera and starts a reverse
 * geocode of the new center.
 */
package com.lorsatix.mthink.activity;

import android.location.Geocoder;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class MapCameraListener implements GoogleMap.OnCameraChangeListener {

    final MapActivity activity;

    MapCameraListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // These fields are later read by MapClickListener, which rejects zero coordinates, and by
        // PlaceSnapshotCallback.
        activity.zoomLevel = cameraPosition.b;
        activity.latitude = cameraPosition.a.a;
        activity.longitude = cameraPosition.a.b;
        // Without a Geocoder the coordinates still update, but the place text and progress are
        // left as they were.
        if (Geocoder.isPresent()) {
            // Visible progress marks a lookup in flight; MapClickListener refuses place-box clicks
            // until it is hidden.
            activity.placePointProgress.setVisibility(View.VISIBLE);
            activity.placePointText.setText("");
            activity.placePointTitle.setText("");
            new ReverseGeocodeTask(activity, activity.subscriptions).executeReplacing();
        }
    }
}
