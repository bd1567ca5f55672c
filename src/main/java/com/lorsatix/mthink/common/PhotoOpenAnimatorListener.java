/*
 * Listens to the open animation built by PhotoOpenPreDrawListener. It runs the PhotoViewer's
 * pendingEndAction, the PhotoOpenRunnable that listener stores there, whether the animation ends
 * or is cancelled.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

class PhotoOpenAnimatorListener extends AnimationListenerBase {

        final PhotoOpenPreDrawListener outer;

        PhotoOpenAnimatorListener(PhotoOpenPreDrawListener outer) {
            this.outer = outer;
        }

        @Override
        public void onAnimationEnd(Object animation) {
            if (outer.outer.pendingEndAction != null) {
                outer.outer.pendingEndAction.run();
                // Nulling the field after the run makes a second callback a no-op.
                outer.outer.pendingEndAction = null;
            }

        }

        @Override
        public void onAnimationCancel(Object animation) {
            onAnimationEnd(animation);
        }

    }
