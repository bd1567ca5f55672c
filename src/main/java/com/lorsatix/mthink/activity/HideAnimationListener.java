/*
 * Finishes the hide animation of the attachment layout by setting it GONE at the end, so the
 * layout stays visible while it animates out and takes no space afterwards.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final FeedDetailFragment fragment;

    HideAnimationListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.attachLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
