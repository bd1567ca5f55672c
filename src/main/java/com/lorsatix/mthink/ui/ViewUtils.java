package com.lorsatix.mthink.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

@SuppressWarnings("unused")
public class ViewUtils {
    private static int instanceCount = 0;

    public static View findView(final Activity activity, final int id) {
        return requireView(activity.findViewById(id));
    }

    public static View findView(final View parent, final int id) {
        return requireView(parent.findViewById(id));
    }

    /**
     * Press feedback for a tapped title or tool button: the view dims to half opacity and comes
     * back, 200 ms in all. The caller starts it on the view.
     */
    public static Animation animationForClick(final Activity activity, final View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Fails at lookup with IllegalArgumentException instead of handing back null.
     */
    private static View requireView(final View view) {
        if (view == null) {
            throw new IllegalArgumentException("View doesn't exist");
        }
        return view;
    }
}
