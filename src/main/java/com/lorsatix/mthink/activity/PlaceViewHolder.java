/*
 * Holds a place row's title and subtitle views and the suggestion it shows; PlaceSearchAdapter
 * keeps it as the row's tag and uses the inherited itemView for the row background.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

class PlaceViewHolder extends RecyclerView.ViewHolder {
    public PlaceSuggestion place;
    public TextView titleText;
    public TextView subtitleText;

    public PlaceViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) ViewUtils.findView(itemView, ViewIds.establish_text);
        subtitleText = (TextView) ViewUtils.findView(itemView, ViewIds.location_text);
    }
}
