/*
 * Hides PhotoViewer's root view when its current animatorSet ends.
 */
package com.lorsatix.mthink.common;

import android.view.View;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

class ViewHideListener extends AnimationListenerBase {

        final PhotoViewer outer;

        ViewHideListener(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void onAnimationEnd(Object animation) {
            // Because of the comparison with animatorSet, an older animation that ends after being
            // replaced leaves the view visible; the field is cleared afterwards.
            if (outer.animatorSet != null && outer.animatorSet.equals(animation)) {
                outer.viewerRoot.setVisibility(View.GONE);
                outer.animatorSet = null;
            }
        }

    }
