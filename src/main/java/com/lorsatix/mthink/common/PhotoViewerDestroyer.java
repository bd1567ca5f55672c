/*
 * Tears down PhotoViewer's window. It drops the zoom image's bitmap, then removes the root layout
 * from the activity's WindowManager if the layout has a parent.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.view.WindowManager;

import com.lorsatix.mthink.logging.AppLogger;

class PhotoViewerDestroyer implements Runnable {

        final PhotoViewer outer;

        PhotoViewerDestroyer(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.zoomImage.setImageBitmap(null);
            try {
                // The parent check skips a layout that was never added, and anything removeView
                // still throws is logged, not rethrown.
                if (outer.rootLayout.getParent() != null) {
                    final WindowManager windowManager = (WindowManager) outer.activity
                            .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(outer.rootLayout);
                }
            } catch (Exception e) {
                AppLogger.log("ImageViewer",
                        "destroyPhotoViewer - Exception=" + e.getMessage(), e);
            }
        }

    }
