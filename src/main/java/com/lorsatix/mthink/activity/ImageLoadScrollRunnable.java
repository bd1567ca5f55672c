/*
 * Scrolls the compose screen to the image list after ImageLoadScrollTask has added a loaded image.
 */
package com.lorsatix.mthink.activity;

class ImageLoadScrollRunnable implements Runnable {
    final ImageLoadScrollTask parent;

    ImageLoadScrollRunnable(ImageLoadScrollTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.scrollToView(parent.activity.mImageRecycler);
    }
}
