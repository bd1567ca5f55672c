/*
 * Hides the poll detail's submit layout when its slide-out animation ends, so that it stops taking
 * space after a vote. Start and repeat events are ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * AnimationListener
 */
class PollVoteAnimationListener implements Animation.AnimationListener {
    final PollVoteListener owner;

    PollVoteAnimationListener(final PollVoteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        owner.owner.fragment.submitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
