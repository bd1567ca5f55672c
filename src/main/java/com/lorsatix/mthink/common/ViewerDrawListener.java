/*
 * One-shot draw callback: the first time photoView draws after the enter animation starts, it
 * unregisters itself and does nothing else.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.DrawCallback;

class ViewerDrawListener
implements DrawCallback {
    final ViewerPreDrawListener preDrawListener;

    ViewerDrawListener( ViewerPreDrawListener viewerPreDrawListener) {
        this.preDrawListener = viewerPreDrawListener;
    }

    @Override
    public void onDraw() {
        this.preDrawListener.viewer.photoView.setOnDrawListener( null);
    }
}
