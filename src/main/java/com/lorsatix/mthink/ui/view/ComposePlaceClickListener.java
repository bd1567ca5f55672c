/*
 * Passes a click to the place item's listener as a place click, or does nothing when that listener
 * is null.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class ComposePlaceClickListener implements View.OnClickListener {

	final ItemComposeAttachPlace place;

	ComposePlaceClickListener(ItemComposeAttachPlace place) {
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		if (place.attachPlaceListener != null) {
			place.attachPlaceListener.onPlaceClick(place);
		}
	}
}
