package com.lorsatix.mthink.activity;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of the profile photo around the fingers' focus. Zooming in stops at the activity's
 * maxScale (1.1, or 2.1 after a double-tap zoom); zooming out below 1x is snapped back by
 * ProfilePhotoTouchListener when the fingers lift.
 */
class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ProfilePhotoViewActivity activity;

    PhotoScaleListener(ProfilePhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = activity.imageView.getScale() * detector.getScaleFactor();
        if (scale > activity.maxScale) {
            scale = activity.maxScale;
        }
        activity.imageView.zoomTo(scale, detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
