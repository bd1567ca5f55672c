/*
 * Ties PhotoViewer's shared pendingEndAction field to an animation, so the caller must store the
 * action before the animation ends.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

/** Runs the pending end action once the animation ends. **/
class AnimatorCallbackListener extends AnimationListenerBase {

        final PhotoViewer outer;

        AnimatorCallbackListener(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void onAnimationEnd(Object animation) {
            if (outer.pendingEndAction != null) {
                outer.pendingEndAction.run();
                // The field is cleared after the run, so a second end callback finds null and does
                // nothing.
                outer.pendingEndAction = null;
            }
        }

    }
