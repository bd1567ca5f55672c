/*
 * Decides, for touches on the member list, whether the enclosing drawer may intercept the gesture.
 * It acts only while the drawer's top offset is not positive; otherwise events pass through
 * unhandled. On down it records the y position and blocks interception. On move it lets the drawer
 * take a downward drag once the list is at its top. On up it allows interception again.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * An object for handling touch event of the member list.
 */
class MemberPopTouchListener implements View.OnTouchListener {
    final MemberPopActivity activity;
    /**
     * Y position of the last ACTION_DOWN, used by later ACTION_MOVE events to measure the drag.
     */
    private float downY = 0;

    MemberPopTouchListener(MemberPopActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when touch event occurred.
     * @return true if consume the event, otherwise false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.drawer.getTopOffset() > 0) {
            return false;
        }

        boolean consumed = true;
        float yDiff = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                AppLogger.log("MemberPopFragment", "onTouch [ACTION_DOWN] - **************************");
                downY = event.getY();
                activity.drawer.requestDisallowInterceptTouchEvent(true);
                // A cancelled copy of the down event is dispatched to the view and then recycled,
                // since obtain takes it from a pool. Only the down event is reported as consumed.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                v.dispatchTouchEvent(cancel);
                cancel.recycle();
                break;
            }
            case MotionEvent.ACTION_UP: {
                AppLogger.log("MemberPopFragment", "onTouch [ACTION_UP] - **************************");
                activity.drawer.requestDisallowInterceptTouchEvent(false);
                consumed = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A positive value means the finger moved up. E.g. down at 100 and now at 140
                // gives -40, a downward drag that the drawer may take when the first visible
                // child's top is at 0. Any other move keeps the drawer out.
                yDiff = downY - event.getY();
                AppLogger.log("MemberPopFragment", "onTouch [ACTION_MOVE] - ************************** yDiff=" + yDiff);

                // An empty list counts as scrolled to the top.
                View firstChild = activity.listView.getChildAt(0);
                if (yDiff < 0 && (firstChild == null || firstChild.getTop() == 0)) {
                    activity.drawer.requestDisallowInterceptTouchEvent(false);
                } else {
                    activity.drawer.requestDisallowInterceptTouchEvent(true);
                }
                consumed = false;
                break;
            }
            default: {
                break;
            }
        }
        return consumed;
    }
}
