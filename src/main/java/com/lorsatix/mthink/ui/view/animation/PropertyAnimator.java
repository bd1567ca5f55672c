package com.lorsatix.mthink.ui.view.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

/**
 * Animates one named property of a target object, a thin wrapper over
 * {@link ObjectAnimator}. The target needs a public setter for the property (for example
 * "translationY" calls setTranslationY). When only the end value is given, the start value is
 * read from the matching getter.
 */
public class PropertyAnimator {

    /**
     * The platform animator doing the work. AnimatorGroup plays these together.
     */
    final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    /**
     * Animates a float property between the given values.
     */
    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /**
     * Animates an int property between the given values.
     */
    public static PropertyAnimator ofInt(Object target, String propertyName, int... values) {
        return new PropertyAnimator(ObjectAnimator.ofInt(target, propertyName, values));
    }

    /**
     * Same as {@link #ofFloat(Object, String, float...)}.
     */
    public static PropertyAnimator of(Object target, String propertyName, float... values) {
        return ofFloat(target, propertyName, values);
    }

    /**
     * Same as {@link #ofInt(Object, String, int...)}.
     */
    public static PropertyAnimator of(Object target, String propertyName, int... values) {
        return ofInt(target, propertyName, values);
    }

    /**
     * Same as {@link #ofFloat(Object, String, float...)}.
     */
    public static PropertyAnimator ofProperty(Object target, String propertyName, float... values) {
        return ofFloat(target, propertyName, values);
    }

    /**
     * Same as {@link #ofFloat(Object, String, float...)}.
     */
    public static PropertyAnimator create(Object target, String propertyName, float... values) {
        return ofFloat(target, propertyName, values);
    }

    /**
     * Returns this animator, so the call can be chained after a factory method.
     */
    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }
}
