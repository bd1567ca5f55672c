/*
 * Passes a click on the view it is set on to the place item's listener as onPlaceDelete, or does
 * nothing when that listener is null.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

class ComposePlaceRemoveClickListener implements View.OnClickListener {

	final ItemComposeAttachPlace place;

	ComposePlaceRemoveClickListener(ItemComposeAttachPlace place) {
		this.place = place;
	}

	@Override
	public void onClick(View v) {
		if (place.attachPlaceListener != null) {
			place.attachPlaceListener.onPlaceDelete(place);
		}
	}
}
