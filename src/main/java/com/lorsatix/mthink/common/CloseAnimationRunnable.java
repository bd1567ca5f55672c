/*
 * Returns PhotoViewer to state 0 after closing. It resets the viewer, sets the image container's
 * scale back to 1 on both axes and clears its animation, so a later open starts unscaled.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimatorUtils;

class CloseAnimationRunnable implements Runnable {

        final PhotoViewer outer;

        CloseAnimationRunnable(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.viewerState = 0;
            outer.reset();
            AnimatorUtils.setScaleX(outer.imageContainer, 1f);
            AnimatorUtils.setScaleY(outer.imageContainer, 1f);
            outer.imageContainer.clearAnimation();
        }

    }
