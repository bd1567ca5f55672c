package com.lorsatix.mthink.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Touch listener for image view.
 *	</ul>
 */
class ProfilePhotoTouchListener implements View.OnTouchListener {
	/**
	 * Parent activity.
	 */
	final ProfilePhotoViewActivity activity;

	/**
	 * Gesture detector.
	 */
	private final GestureDetector detector;

	/**
	 * Scale detector.
	 */
	private final ScaleGestureDetector scaleDetector;
	
	/**
	 * Create a ProfilePhotoTouchListener instance.<br>
	 */
	ProfilePhotoTouchListener(ProfilePhotoViewActivity activity, 
			GestureDetector detector, ScaleGestureDetector scaleDetector) {
		super();
		this.activity = activity;
		this.detector = detector;
		this.scaleDetector = scaleDetector;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Set only when a release or cancel snapped the zoom back. In that case neither detector
		// receives the event.
		boolean processed = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Enable or disable parent intercept incoming touch events.
			// If true, means does not parents and parents of parents to
			// receive the event.
			// If false, means the incoming touch event by the parent and its
			// parents the automatic processing of all events instead of its
			// own.
			view.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// If the photo is zoomed out below 1x on release or cancel, it snaps back to 1x and
			// maxScale resets to 1.1.
			if (activity.imageView.getScale() < 1f) {
				activity.imageView.setZoom(1f);
				activity.maxScale = 1.1f;
				processed = true;
			}
			break;
		default:
			break;
		}

		// Skipped after a snap-back, so the detectors do not fling or scale on top of the reset.
		if (!processed) {
			detector.onTouchEvent(event);
			scaleDetector.onTouchEvent(event);
		}
		// Always reports the event as consumed, so this view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
