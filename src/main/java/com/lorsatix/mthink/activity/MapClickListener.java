/*
 * Routes clicks from MapActivity's title button, place box and clear-input button.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class MapClickListener implements View.OnClickListener {

    final MapActivity activity;

    MapClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_left_button) {
            // While the search list is shown, the title button closes the search instead of
            // leaving the screen.
            if (activity.isListShown()) {
                activity.leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
                activity.resetSearch();
            } else {
                activity.onBackPressed2();
            }
        } else if (id == ViewIds.place_point_box) {
            // The progress is visible while a reverse geocode is pending, so the click is only
            // logged.
            if (activity.placePointProgress.getVisibility() == View.VISIBLE) {
                AppLogger.error("MapActivity", "mOnClickListener.onClick - loading...");
            } else {
                String address = activity.placePointText.getText().toString();
                // Needs a resolved address and non-zero coordinates; a point lying exactly on the
                // equator or the prime meridian is therefore rejected.
                if (!TextUtils.isEmpty(address) && activity.latitude != 0 && activity.longitude != 0) {
                    activity.map.a(false);
                    // The marker goes on the map first, and the snapshot is requested 200 ms later
                    // through SearchPlaceRunnable.
                    activity.map.a(new MarkerOptions().position(new LatLng(activity.latitude, activity.longitude)));
                    activity.placeListView.postDelayed(new SearchPlaceRunnable(this, address), 200);
                } else {
                    AppLogger.error("MapActivity", "mOnClickListener.onClick - address empty or latiude or longitude zero");
                }
            }
        } else if (id == ViewIds.btn_delete_input) {
            activity.placeInput.setText("");
        }
    }
}
