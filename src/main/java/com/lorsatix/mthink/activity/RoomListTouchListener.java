/*
 * Turns on the fragment's searchMode on any touch and returns false, so the touch still reaches
 * the view's own handling.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class RoomListTouchListener implements View.OnTouchListener {
    final ChattListFragment fragment;

    RoomListTouchListener(ChattListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // switch to search mode.
        fragment.searchMode = true;
        // don't consume the event.
        return false;
    }

}
