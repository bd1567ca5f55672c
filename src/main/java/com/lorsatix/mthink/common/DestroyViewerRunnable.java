/*
 * Tears down the profile viewer's window by dropping the photo bitmap, then removing the container
 * from the WindowManager.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.view.WindowManager;

import com.lorsatix.mthink.logging.AppLogger;

class DestroyViewerRunnable
implements Runnable {
    final ProfileViewer viewer;

    DestroyViewerRunnable( ProfileViewer profileViewer) {
        this.viewer = profileViewer;
    }

    @Override
    public void run() {
        this.viewer.photoView.setImageBitmap( null);
        try {
            // The parent check skips removal when the container is not attached; any other failure
            // is logged rather than thrown.
            if (this.viewer.windowContainer.getParent() != null) {
                ((WindowManager)this.viewer.activity.getSystemService( Context.WINDOW_SERVICE)).removeView( this.viewer.windowContainer);
            }
        }
        catch (Exception exception) {
            AppLogger.error( "ProfileViewer", "destroyPhotoViewer - Exception=" + exception.getMessage(), exception);
        }
    }
}
