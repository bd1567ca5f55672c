/*
 * Runs PhotoViewer's shared pendingEndAction when an animation finishes, then clears it, so the
 * caller must store the action before the animation can end.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

class AnimatorEndListener extends AnimationListenerBase {

        final PhotoViewer outer;

        AnimatorEndListener(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void onAnimationEnd(Object animation) {
            if (outer.pendingEndAction != null) {
                outer.pendingEndAction.run();
                outer.pendingEndAction = null;
            }
        }

        @Override
        public void onAnimationCancel(Object animation) {
            // A cancelled animation still runs the pending action, and the null check stops a
            // second run.
            onAnimationEnd(animation);
        }

    }
