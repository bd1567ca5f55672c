/*
 * Turns the activity's current latitude and longitude into a formatted address in the background
 * and shows it in the place point labels.
 */
package com.lorsatix.mthink.activity;

import android.location.Address;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.List;

class ReverseGeocodeTask extends CancellableTask<Void, Void, String> {
    private static final String TAG = "MapActivity";

    final MapActivity activity;

    public ReverseGeocodeTask(MapActivity activity, TaskRegistry pool) {
        super(pool);
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        try {
            // Coordinates are read from the activity when the task runs, so the most recently
            // stored values are used; at most one address is requested.
            List<Address> addresses = activity.geocoder.getFromLocation(
                    activity.latitude, activity.longitude, 1);
            if (!addresses.isEmpty()) {
                Address address = addresses.get(0);
                String localityName = activity.formatAddress(address);
                if (AppLogger.enabled) {
                    AppLogger.debug(TAG, "LocationTask.onCameraChange - [localityName=" + localityName
                            + "] address=" + address.toString());
                }
                return (localityName);
            }
        } catch (Exception e) {
            // Any exception is logged as an error, and the task returns null.
            AppLogger.error(TAG, "LocationTask - Exception" + e);
        }

        return (null);
    }

    @Override
    protected void onPostExecute(String localityName) {
        // Unlike PlaceDetailTask, the labels are set even when the name is null, and a null name
        // leaves the text empty.
        activity.placePointProgress.setVisibility(View.GONE);
        activity.placePointText.setText(localityName);
        activity.placePointTitle.setText(StringResourceIds.map_send_locaion);
    }
}
