/*
 * On any touch of its view, marks the activity's input as focused, reveals the place result list
 * and gives the left title button its back style; returning false leaves the event unconsumed, so
 * the view still handles it.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lorsatix.mthink.DrawableIds;

class MapTouchListener implements View.OnTouchListener {
    final MapActivity activity;

    MapTouchListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputFocused = true;
        if (activity.placeListView.getVisibility() != View.VISIBLE) {
            activity.placeListView.setVisibility(View.VISIBLE);
        }
        activity.leftButton.setBackgroundResource(DrawableIds.btn_title_back_selector);
        return false;
    }
}
