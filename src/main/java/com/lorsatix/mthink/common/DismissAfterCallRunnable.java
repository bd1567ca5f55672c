/*
 * Posted 300 ms after the profile button opens the my-info settings screen; hides the viewer with
 * hidePhoto(false).
 */
package com.lorsatix.mthink.common;

class DismissAfterCallRunnable
implements Runnable {
    final ProfileClickListener listener;

    DismissAfterCallRunnable( ProfileClickListener profileClickListener) {
        this.listener = profileClickListener;
    }

    @Override
    public void run() {
        this.listener.viewer.hidePhoto( false);
    }
}
