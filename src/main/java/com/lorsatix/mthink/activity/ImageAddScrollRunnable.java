/*
 * Scrolls the compose screen to the image list once the first multi-loaded image has been added.
 */
package com.lorsatix.mthink.activity;

class ImageAddScrollRunnable implements Runnable {
    final ImageAddRunnable parent;

    ImageAddScrollRunnable(ImageAddRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.scrollToView(parent.parent.activity.mImageRecycler);
    }
}
