/*
 * Listens to the enter animation started by ViewerPreDrawListener. A cancel is treated as an end,
 * so whatever viewer.hideAction holds at that moment runs and is then cleared. A null hideAction
 * means nothing runs.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

class ViewerEnterAnimatorListener
extends AnimationListenerBase {
    final ViewerPreDrawListener preDrawListener;

    ViewerEnterAnimatorListener( ViewerPreDrawListener viewerPreDrawListener) {
        this.preDrawListener = viewerPreDrawListener;
    }

    @Override
    public void onAnimationCancel( Object object) {
        this.onAnimationEnd( object);
    }

    @Override
    public void onAnimationEnd( Object object) {
        if (this.preDrawListener.viewer.hideAction != null) {
            this.preDrawListener.viewer.hideAction.run();
            this.preDrawListener.viewer.hideAction = null;
        }
    }
}
