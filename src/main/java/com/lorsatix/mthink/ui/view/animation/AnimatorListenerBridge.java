package com.lorsatix.mthink.ui.view.animation;

import android.animation.Animator;

/**
 * Forwards the platform animator events to an AnimationListenerBase, passing the wrapper that
 * owns the animator instead of the platform animator.
 */
class AnimatorListenerBridge implements Animator.AnimatorListener {

    private final AnimationListenerBase listener;
    private final Object owner;

    AnimatorListenerBridge(AnimationListenerBase listener, Object owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart(owner);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(owner);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel(owner);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        listener.onAnimationRepeat(owner);
    }
}
