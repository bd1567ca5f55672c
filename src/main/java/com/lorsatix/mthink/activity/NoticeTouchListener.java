/*
 * Sets the fragment's searchFocused flag on any touch of the view it is attached to, and returns
 * false so the view still handles the touch itself.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class NoticeTouchListener implements View.OnTouchListener {

    final NoticeListFragment owner;

    NoticeTouchListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.searchFocused = true;
        return false;
    }
}
