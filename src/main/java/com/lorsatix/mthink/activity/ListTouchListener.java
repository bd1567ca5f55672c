/*
 * Marks the keyboard as visible on any touch of the list; returning false leaves the event
 * unconsumed, so the list still scrolls and clicks.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final MemberPickerFragment fragment;

    ListTouchListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.keyboardVisible = true;
        return false;
    }
}
