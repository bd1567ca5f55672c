/*
 * Lets the share screen's list scroll by itself inside the activity's ScrollView, on every touch
 * it receives.
 */
package com.lorsatix.mthink.activity;

import android.view.MotionEvent;
import android.view.View;

class ShareListTouchListener implements View.OnTouchListener
{
    final FeedShareActivity activity;
    
    ShareListTouchListener(FeedShareActivity activity2)
    {
        activity = activity2;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // keep the ScrollView from intercepting this touch
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the touch unconsumed, so the list still handles it.
        return false;
    }
}
