/*
 * Starts a place-detail lookup when a suggestion in MapActivity's place list is tapped, and closes
 * the search list if it is shown.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.DrawableIds;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    final MapActivity activity;

    PlaceItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceSuggestion place = (PlaceSuggestion) parent.getItemAtPosition(position);
        // A null item at the position is ignored.
        if (place != null) {
            new PlaceDetailTask(activity, activity.subscriptions).executeReplacing(place.name);
            // Closing the search mirrors the title button's close path in MapClickListener.
            if (activity.isListShown()) {
                activity.leftButton.setBackgroundResource(DrawableIds.btn_title_close_selector);
                activity.resetSearch();
            }
        }
    }
}
