/*
 * Starts the viewer's 300 ms enter animation on the first pre-draw of the content layer, once
 * userPhoto and imageView have been laid out. It derives a scale and window position from
 * userPhoto and clip amounts from visibleRect. It then animates photoView and the content layer
 * together. It installs ViewerEnterEndRunnable as hideAction, which ViewerEnterAnimatorListener
 * runs at the end, and records showTime at the start.
 */
package com.lorsatix.mthink.common;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lorsatix.mthink.ui.view.animation.AnimatorGroup;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;

class ViewerPreDrawListener
implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Only its height is used, for the bottom clip.
     */
    private final ImageView imageView;
    /**
     * Reference width and height for the scale ratios.
     */
    private final ViewGroup.LayoutParams layoutParams;
    final ProfileViewer viewer;

    ViewerPreDrawListener(ProfileViewer profileViewer, ViewGroup.LayoutParams layoutbParams, ImageView imageView) {
        this.viewer = profileViewer;
        this.layoutParams = layoutbParams;
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        int[] location;
        // Removed first, so the animation starts once instead of on every frame.
        this.viewer.contentLayer.getViewTreeObserver().removeOnPreDrawListener( this);
        // Example: userPhoto at 100x80 with params at 400x200 gives ratios 0.25 and 0.4, so the
        // scale is 0.25.
        float widthRatio = (float)this.viewer.userPhoto.getWidth() / (float)this.layoutParams.width;
        float heightRatio = (float)this.viewer.userPhoto.getHeight() / (float)this.layoutParams.height;
        // the smaller ratio is used as the starting scale
        this.viewer.scale = widthRatio > heightRatio ? heightRatio : widthRatio;
        location = new int[2];
        // The window coordinates of userPhoto become the translation targets.
        this.viewer.userPhoto.getLocationInWindow( location);
        int x = location[0];
        int y = location[1];
        // The clips hide the image parts outside the visible rect and animate to 0. With top 30,
        // bottom 130 and height 200, clipTop is 30 and clipBottom is 70. Negative values become
        // 0.
        this.viewer.clipTop = this.viewer.visibleRect.top;
        if (this.viewer.clipTop < 0) {
            this.viewer.clipTop = 0;
        }
        this.viewer.clipBottom = this.imageView.getHeight() - this.viewer.visibleRect.bottom;
        if (this.viewer.clipBottom < 0) {
            this.viewer.clipBottom = 0;
        }
        AnimatorGroup animatorGroup = new AnimatorGroup();
        // Scale and translation get one target value each. Alpha runs from 0 to 255, both clips
        // shrink to 0, radius goes to 0, and the content layer fades from 0 to 1.
        animatorGroup.playTogether(PropertyAnimator.ofFloat( this.viewer.photoView, "scaleX", new float[] {
                this.viewer.scale}), PropertyAnimator.ofFloat( this.viewer.photoView, "scaleY", new float[] {
                this.viewer.scale}), PropertyAnimator.ofFloat( this.viewer.photoView, "translationX", new float[] {
                x}), PropertyAnimator.ofFloat( this.viewer.photoView, "translationY", new float[] {
                y}), PropertyAnimator.ofInt( this.viewer.photoView, "alpha", new int[] {
                0, 255}), PropertyAnimator.ofInt( this.viewer.photoView, "clipTop", new int[] {
                this.viewer.clipTop, 0}), PropertyAnimator.ofInt( this.viewer.photoView, "clipBottom", new int[] {
                this.viewer.clipBottom, 0}), PropertyAnimator.ofInt( this.viewer.photoView, "radius", new int[] {
                0}), PropertyAnimator.ofFloat( this.viewer.contentLayer, "alpha", new float[] {
                0.0f, 1.0f}));
        // Set before start so the animator listener finds it when the animation ends or is
        // cancelled.
        this.viewer.hideAction = new ViewerEnterEndRunnable( this);
        animatorGroup.setDuration( 300);
        animatorGroup.addListener( new ViewerEnterAnimatorListener( this));
        this.viewer.showTime = System.currentTimeMillis();
        animatorGroup.start();
        this.viewer.animateButtons( true);
        this.viewer.photoView.setOnDrawListener( new ViewerDrawListener( this));
        // Returning true lets the current frame draw.
        return true;
    }
}
