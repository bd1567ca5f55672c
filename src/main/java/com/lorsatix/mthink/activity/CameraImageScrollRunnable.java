/*
 * Scrolls the compose screen to the image list; posted to that list after a camera image has been
 * added.
 */
package com.lorsatix.mthink.activity;

class CameraImageScrollRunnable implements Runnable {
    final CameraImageLoadTask parent;

    CameraImageScrollRunnable(CameraImageLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.scrollToView(parent.activity.mImageRecycler);
    }
}
