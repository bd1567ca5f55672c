package com.lorsatix.mthink.ui.view.animation;

/**
 * Receives the events of an AnimatorGroup. The object passed to each method is the group that
 * raised it, so a listener can tell whether the animation it watches is still the current one.
 * Every method does nothing here; subclasses override the events they need.
 */
public abstract class AnimationListenerBase {

    public void onAnimationStart(Object animation) {
    }

    public void onAnimationEnd(Object animation) {
    }

    public void onAnimationCancel(Object animation) {
    }

    public void onAnimationRepeat(Object animation) {
    }
}
