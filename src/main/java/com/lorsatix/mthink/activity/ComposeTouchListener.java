/*
 * Tells a tap from a scroll on the compose area and, on a tap, focuses the message field and pops
 * up the keyboard. ACTION_DOWN records the start y and resets the scroll flag, ACTION_MOVE sets
 * the flag once the finger moves past the slop, and ACTION_UP acts only if no scroll was seen
 * during that gesture.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;

class ComposeTouchListener implements View.OnTouchListener {
    final FeedComposeActivity activity;
    private float mTouchSlop;
    private boolean mIsScrollDetected;
    private float mDownY;

    ComposeTouchListener(FeedComposeActivity activity) {
        this.activity = activity;
        mIsScrollDetected = false;
        mDownY = 0.0f;
        // Slop of 5 dp converted to pixels; vertical moves no larger than this still count as a
        // tap.
        mTouchSlop = DisplayUtil.dpToPx(5.0f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsScrollDetected = false;
                mDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float y = event.getY();
                // Either direction counts: with a 10 px slop, down at 100 then a move to 89 or 111
                // marks a scroll, while 95 does not.
                if (mDownY - y > mTouchSlop || y - mDownY > mTouchSlop) {
                    if (AppLogger.enabled)
                        AppLogger.debug("FeedComposeActivity", "onTouch [ACTION_MOVE] - mIsScrollDetected=TRUE");
                    mIsScrollDetected = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!mIsScrollDetected) {
                    if (AppLogger.enabled)
                        AppLogger.debug("FeedComposeActivity", "onTouch [ACTION_UP] - popup keyboard !!!");
                    activity.mMessageEdit.requestFocus();
                    // Posted so the keyboard is shown after this touch event has returned.
                    v.post(new KeyboardPopupRunnable(this));
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }


}
