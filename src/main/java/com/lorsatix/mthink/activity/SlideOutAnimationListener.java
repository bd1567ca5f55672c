/*
 * Removes a view from its given parent once a slide-out animation ends. Start and cancel do
 * nothing, so a cancelled animation leaves the view attached.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;

class SlideOutAnimationListener implements ViewPropertyAnimatorListener {
    final PollComposeActivity activity;
    private final ViewGroup parent;
    private final View removedView;

    SlideOutAnimationListener(PollComposeActivity activity, ViewGroup parent, View removed) {
        this.activity = activity;
        this.parent = parent;
        this.removedView = removed;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        // Removes removedView, not the animated view passed in, from the parent given at
        // construction.
        this.parent.removeView(removedView);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
