/*
 * Marks the fragment's input as active on any touch, returning false so the touched view still
 * handles the event.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class MemberListTouchListener implements View.OnTouchListener {
    final MemberListFragment fragment;

    MemberListTouchListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.inputActive = true;
        return false;
    }
}
