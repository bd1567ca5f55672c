/*
 * Resolves a place id into coordinates and a readable address. In the background it fetches the
 * place details JSON, writes the location's lat and lng into the activity and reverse geocodes
 * them with the activity's geocoder; on the main thread it hides the progress indicator and, when
 * a name was found, updates the map and the place labels.
 */
package com.lorsatix.mthink.activity;

import android.location.Address;
import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONObject;

class PlaceDetailTask extends CancellableTask<String, Void, String> {
    private static final String TAG = "MapActivity";

    final MapActivity activity;

    public PlaceDetailTask(MapActivity activity, TaskRegistry pool) {
        super(pool);
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is used, as the place id.
        String placeId = params[0];

        try {
            // A null or empty id skips the request, and the task returns null.
            if (!TextUtils.isEmpty(placeId)) {
                Locale locale = Locale.getDefault();
                String langCode = locale.getLanguage();
                // The language code comes from the default locale, for example "en" for English;
                // the id and key are inserted as given.
                String reqUrl = String
                        .format("https://maps.googleapis.com/maps/api/place/details/json?placeid=%s&language=%s&key=%s",
                                placeId, langCode, DeviceInfo.getPlacesApiKey());
                HttpGet request = new HttpGet(reqUrl);
                // BasicResponseHandler returns the body as a string and throws for any HTTP status
                // of 300 or above, which the catch below turns into a null result.
                String response = MapActivity.httpClient.execute(request,
                        new BasicResponseHandler());

                JSONObject result = new JSONObject(response);
                if (AppLogger.enabled) {
                    AppLogger.debug(TAG, "DetailTask - result=" + result.toString());
                }

                String resultCode = result.optString("status");
                // optString gives an empty string when status is absent, so any response without
                // "OK" ends in null.
                if ((resultCode != null) && resultCode.equals("OK")) {
                    JSONObject resultJson = result.optJSONObject("result");
                    if (resultJson != null) {
                        JSONObject geometryObj = resultJson.getJSONObject("geometry");
                        JSONObject location = geometryObj.getJSONObject("location");
                        // The coordinates are written to the activity before geocoding, so they
                        // stay updated even when no address is found and null is returned.
                        activity.latitude = location.getDouble("lat");
                        activity.longitude = location.getDouble("lng");

                        // At most one address is requested; an empty list gives null.
                        List<Address> addrList = activity.geocoder.getFromLocation(
                                activity.latitude, activity.longitude, 1);
                        if (!addrList.isEmpty()) {
                            Address address = addrList.get(0);
                            String localityName = activity.formatAddress(address);
                            if (AppLogger.enabled) {
                                AppLogger.debug(TAG, "DetailTask - [localityName=" + localityName
                                        + "] address=" + address.toString());
                            }
                            return localityName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing geometry or location object, is logged and gives
            // null.
            AppLogger.debug(TAG, "DetailTask - Exception=" + e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String localityName) {
        // The progress indicator is hidden whether or not a name was found.
        activity.placePointProgress.setVisibility(View.GONE);
        // On a null or empty name the map and labels stay unchanged; otherwise a camera update at
        // the stored coordinates and the activity's zoom level is passed to the map's a method.
        if (!TextUtils.isEmpty(localityName)) {
            LatLng latLng = new LatLng(activity.latitude, activity.longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, activity.zoomLevel);
            activity.map.a(cameraUpdate);
            activity.placePointText.setText(localityName);
            activity.placePointTitle.setText(StringResourceIds.map_send_locaion);
        }
    }
}
