/*
 * Hides the keypad attach panel on any touch of the view it is set on; returning false lets that
 * view still handle the touch.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class ChattTouchDismissListener implements View.OnTouchListener {

    final ChattActivity activity;

    ChattTouchDismissListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.isKeypadAttachPanelShown()) {
            activity.hideKeypadAttachPanel();
        }
        return false;
    }
}
