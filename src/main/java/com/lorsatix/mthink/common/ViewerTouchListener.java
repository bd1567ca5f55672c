/*
 * Any touch on the attached view hides the viewer if it is visible. Returning false leaves the
 * event to other handlers.
 */
package com.lorsatix.mthink.common;

import android.view.MotionEvent;
import android.view.View;

class ViewerTouchListener
implements View.OnTouchListener {
    final ProfileViewer viewer;

    ViewerTouchListener( ProfileViewer profileViewer) {
        this.viewer = profileViewer;
    }

    @Override
    public boolean onTouch( View view, MotionEvent motionEvent) {
        if (this.viewer.isVisible()) {
            this.viewer.hide();
        }
        return false;
    }
}
