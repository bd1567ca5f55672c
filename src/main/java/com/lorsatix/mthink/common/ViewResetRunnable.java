/*
 * Marks the viewer idle for its activity, then sets viewerState to 0 and resets the PhotoViewer.
 */
package com.lorsatix.mthink.common;

class ViewResetRunnable implements Runnable {

        final PhotoViewer outer;

        ViewResetRunnable(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.onViewerIdle(outer.activity);
            outer.viewerState = 0;
            outer.reset();
        }

    }
