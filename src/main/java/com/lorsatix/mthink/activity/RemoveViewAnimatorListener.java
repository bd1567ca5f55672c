package com.lorsatix.mthink.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes an attachment view from its container once its slide-out animation (animateOut)
 * finishes.
 */
class RemoveViewAnimatorListener implements ViewPropertyAnimatorListener {
    final FeedComposeActivity activity;
    private final ViewGroup parent;
    private final View removedView;

    RemoveViewAnimatorListener(FeedComposeActivity activity, ViewGroup parent, View removed) {
        this.activity = activity;
        this.parent = parent;
        this.removedView = removed;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        // The view stays while it slides out; the send and draft code stop seeing its tag only now.
        this.parent.removeView(removedView);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
