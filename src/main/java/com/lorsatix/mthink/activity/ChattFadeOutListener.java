/*
 * Hides the attached layout with GONE once a fade-out animation ends, so it stops taking space
 * only after it has faded; start and repeat are ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

class ChattFadeOutListener implements Animation.AnimationListener {

    final ChattActivity activity;

    ChattFadeOutListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.attachedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
