/*
 * Handles the end of an exit animation: cancel counts as end, and the current viewer.hideAction
 * runs once and is then cleared.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

class ViewerExitAnimatorListener
extends AnimationListenerBase {
    final ProfileViewer viewer;

    ViewerExitAnimatorListener( ProfileViewer profileViewer) {
        this.viewer = profileViewer;
    }

    @Override
    public void onAnimationCancel( Object object) {
        this.onAnimationEnd( object);
    }

    @Override
    public void onAnimationEnd( Object object) {
        if (this.viewer.hideAction != null) {
            this.viewer.hideAction.run();
            this.viewer.hideAction = null;
        }
    }
}
