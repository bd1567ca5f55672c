/*
 * Turns touch gestures on the profile photo into changes to the parent activity's image view. A
 * drag pans the image only while it is zoomed past 1. A confirmed single tap toggles the title
 * bar. A double tap switches between normal size and a 2.1 zoom around the tap point, and sets the
 * activity's maxScale to match.
 */
package com.lorsatix.mthink.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorsatix.mthink.ui.view.TouchImageView;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Gesture detector listener for image view.
 *	</ul>
 */
class ProfilePhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Parent activity.
	 */
	final ProfilePhotoViewActivity activity;
	
	/**
	 * Create a ProfilePhotoGestureListener instance.<br>
	 */
	ProfilePhotoGestureListener(ProfilePhotoViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		TouchImageView imageView = activity.imageView;
		if (imageView.getScale() > 1f) {
			imageView.scrollBy(-distanceX, -distanceY);
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		activity.setTitleVisible(!activity.titleVisible, true);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		TouchImageView imageView = activity.imageView;
		// Example: at scale 2.1 the image resets to 1 and maxScale becomes 1.1; at scale 1 it
		// zooms to 2.1 centred on the tap and maxScale becomes 2.1.
		if (imageView.getScale() > 2f) {
			imageView.setZoom(1f);
			activity.maxScale = 1.1f;
		} else {
			imageView.zoomTo(2.1f, event.getX(), event.getY());
			activity.maxScale = 2.1f;
		}
		return true;
	}
}
