/*
 * Sets fragment.inputActive to true on any touch of the view it is attached to.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchFlagListener implements View.OnTouchListener {

    final GroupMakeFragment fragment;

    TouchFlagListener(GroupMakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.inputActive = true;
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }
}
