/*
 * Starts PhotoViewer's 250 ms open transition on the first pre-draw of the image container. In one
 * AnimatorGroup the zoom image scales to fitScale and moves to the centring offsets computed
 * below. It also fades in and animates its clipping and radius to 0, while the image container
 * fades from 0 to 1. A PhotoOpenRunnable stored as the viewer's pendingEndAction finishes the open
 * once PhotoOpenAnimatorListener sees the animation end or cancel.
 */
package com.lorsatix.mthink.common;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lorsatix.mthink.ui.view.animation.AnimatorGroup;
import com.lorsatix.mthink.ui.view.animation.PropertyAnimator;
import com.lorsatix.mthink.filter.DisplayUtil;

// open animation from the thumbnail to the full-size image
class PhotoOpenPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        final PhotoViewer outer;
        /**
         * Its width and height, multiplied by fitScale, give the image's final on-screen size.
         */
        private final ViewGroup.LayoutParams layoutParams;
        private final Rect thumbnailBounds;
        private final ImageView thumbnail;
        private final int slotIndex;

        PhotoOpenPreDrawListener(PhotoViewer outer, ViewGroup.LayoutParams layoutParams,
                                 Rect thumbnailBounds, ImageView thumbnail, int slotIndex) {
            this.outer = outer;
            this.layoutParams = layoutParams;
            this.thumbnailBounds = thumbnailBounds;
            this.thumbnail = thumbnail;
            this.slotIndex = slotIndex;
        }

        @Override
        public boolean onPreDraw() {
            // Removed at once, so the animation starts only once.
            outer.imageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
            float scale = layoutParams.width * outer.fitScale;
            float heightScale = layoutParams.height * outer.fitScale;

            // Centres the scaled image: a width of 400 at fitScale 2 gives 800 px, so on a 1080 px
            // display x is (1080 - 800) / 2 = 140.
            float x = (float) (DisplayUtil.displaySize.x - scale) / 2.0f;
            // The status bar height is taken out first: a height of 300 at fitScale 2 on a 1920 px
            // display with a 60 px bar gives (1920 - 60 - 600) / 2 = 630.
            float y = (float) (DisplayUtil.displaySize.y - DisplayUtil.statusBarHeight - heightScale)
                    / 2.0f;
            // Parts of the thumbnail cut off at top and bottom start clipped and animate to 0. A
            // 200-high thumbnail with bounds 50..200 starts with 50 clipped at top and 0 at
            // bottom.
            int clipTop = thumbnailBounds.top < 0 ? 0
                    : thumbnailBounds.top;
            int clipBottom = (thumbnail.getHeight() - thumbnailBounds.bottom) < 0 ? 0
                    : (thumbnail.getHeight() - thumbnailBounds.bottom);

            AnimatorGroup animatorSet = new AnimatorGroup();
            animatorSet.playTogether(
                    PropertyAnimator.of(outer.zoomImage, "scaleX", outer.fitScale),
                    PropertyAnimator.of(outer.zoomImage, "scaleY", outer.fitScale),
                    PropertyAnimator.of(outer.zoomImage, "translationX", x),
                    PropertyAnimator.of(outer.zoomImage, "translationY", y),
                    PropertyAnimator.of(outer.zoomImage, "alpha", new int[]{0, 255}),
                    PropertyAnimator.of(outer.zoomImage, "clipTop", new int[]{clipTop, 0}),
                    PropertyAnimator.of(outer.zoomImage, "clipBottom", new int[]{clipBottom, 0}),
                    PropertyAnimator.of(outer.zoomImage, "radius", new int[]{0}),
                    PropertyAnimator.of(outer.imageContainer, "alpha", 0.0f, 1.0f));
            // Stored before start, so the listener finds it however soon the animation ends.
            outer.pendingEndAction = new PhotoOpenRunnable(this, slotIndex);
            animatorSet.setDuration(250L);
            animatorSet.addListener(new PhotoOpenAnimatorListener(this));
            outer.stateStartTime = System.currentTimeMillis();
            animatorSet.start();

            // DrawListenerRemover clears this listener on the zoom image's next draw.
            outer.zoomImage.setOnDrawListener(new DrawListenerRemover(this));
            // Returning true lets the current frame draw.
            return true;
        }

    }
