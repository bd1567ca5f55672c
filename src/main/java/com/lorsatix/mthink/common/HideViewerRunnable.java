/*
 * Finishes hiding the viewer: it detaches the viewer, makes the profile view invisible, and resets
 * state to 0 before onHideComplete runs.
 */
package com.lorsatix.mthink.common;

import android.view.View;

class HideViewerRunnable
implements Runnable {
    final ProfileViewer viewer;

    HideViewerRunnable( ProfileViewer profileViewer) {
        this.viewer = profileViewer;
    }

    @Override
    public void run() {
        this.viewer.onDetached( this.viewer.activity);
        this.viewer.profileView.setVisibility( View.INVISIBLE);
        this.viewer.state = 0;
        this.viewer.onHideComplete();
    }
}
