package com.lorsatix.mthink.ui.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Plays several PropertyAnimators as one, a thin wrapper over {@link AnimatorSet}. Listeners
 * added here receive this group as the animation object.
 */
public class AnimatorGroup {

    private final AnimatorSet animatorSet = new AnimatorSet();

    public AnimatorGroup() {
    }

    /**
     * All animators start at the same time when the group starts.
     */
    public void playTogether(PropertyAnimator... animators) {
        Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        animatorSet.playTogether(items);
    }

    /**
     * The duration applies to every animator of the group.
     */
    public void setDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    public void addListener(AnimationListenerBase listener) {
        animatorSet.addListener(new AnimatorListenerBridge(listener, this));
    }

    public void start() {
        animatorSet.start();
    }
}
