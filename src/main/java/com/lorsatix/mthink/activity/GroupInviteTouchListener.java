/*
 * Records on the invite fragment that the user has touched the watched view.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupInviteTouchListener implements View.OnTouchListener {
    final GroupInviteOutsideFragment fragment;

    GroupInviteTouchListener(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.fragment.hasPendingInput = true;
        // Returning false lets the touch go on to the view's own handling.
        return false;
    }
}
