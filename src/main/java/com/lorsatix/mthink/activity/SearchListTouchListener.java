package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the recipient search list hides the keyboard so the results can be seen; the touch
 * itself still goes to the list.
 */
class SearchListTouchListener implements View.OnTouchListener {
    final FeedComposeActivity activity;

    SearchListTouchListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
