/*
 * Installed as viewer.hideAction by ViewerPreDrawListener and run when that animation ends or is
 * cancelled.
 */
package com.lorsatix.mthink.common;

import android.view.View;

import com.lorsatix.mthink.filter.InputUtil;

class ViewerEnterEndRunnable
implements Runnable {
    final ViewerPreDrawListener preDrawListener;

    ViewerEnterEndRunnable( ViewerPreDrawListener viewerPreDrawListener) {
        this.preDrawListener = viewerPreDrawListener;
    }

    @Override
    public void run() {
        // Resets state and showTime to 0, shows userPhoto again, hides photoView, detaches the
        // viewer and closes the soft keyboard. The invalidate redraws the content layer after the
        // visibility change.
        this.preDrawListener.viewer.state = 0;
        this.preDrawListener.viewer.showTime = 0L;
        this.preDrawListener.viewer.userPhoto.setVisibility( View.VISIBLE);
        this.preDrawListener.viewer.contentLayer.invalidate();
        this.preDrawListener.viewer.photoView.setVisibility( View.GONE);
        this.preDrawListener.viewer.onDetached( this.preDrawListener.viewer.activity);
        InputUtil.hideKeyboardFromActivity( this.preDrawListener.viewer.activity);
    }
}
