/*
 * Hides the keyboard when a touch on the chat list lifts while the list is idle, so a scroll fling
 * does not close it.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class ChattListTouchListener implements View.OnTouchListener {

    final ChattActivity activity;

    ChattListTouchListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_MASK strips the pointer index bits so the action compares cleanly against
        // ACTION_UP.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (activity.listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    activity.hideKeyboard();
                }
                break;
        }
        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        return false;
    }
}
