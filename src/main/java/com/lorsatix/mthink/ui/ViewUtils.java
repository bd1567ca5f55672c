package com.lorsatix.mthink.ui;

import android.app.Activity;
import android.view.View;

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
     * Fails at lookup with IllegalArgumentException instead of handing back null.
     */
    private static View requireView(final View view) {
        if (view == null) {
            throw new IllegalArgumentException("View doesn't exist");
        }
        return view;
    }
}
