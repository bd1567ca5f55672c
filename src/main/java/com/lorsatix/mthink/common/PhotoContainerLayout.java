/*
 * FrameLayout that keeps a reference to its ProfileViewer. Both overrides just defer to
 * FrameLayout, so touch and layout behave as in a plain FrameLayout.
 */
package com.lorsatix.mthink.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class PhotoContainerLayout
extends FrameLayout {
    final ProfileViewer viewer;

    public PhotoContainerLayout( ProfileViewer profileViewer, Context context) {
        super( context);
        this.viewer = profileViewer;
    }

    @Override
    public boolean onTouchEvent( MotionEvent motionEvent) {
        return super.onTouchEvent( motionEvent);
    }

    /**
     * The WrongCall suppression only silences the lint check about calling onLayout directly.
     */
    @Override
    @SuppressLint(value={"WrongCall"})
    protected void onLayout( boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom);
    }
}
