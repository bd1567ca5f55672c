/*
 * Runs on the main thread for each image MultiImageLoadTask loads, adding it to the compose
 * screen.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.FileLoader.FileImage;

class ImageAddRunnable implements Runnable {
    final MultiImageLoadTask parent;
    private final FileImage image;

    ImageAddRunnable(MultiImageLoadTask parent, FileImage image) {
        this.parent = parent;
        this.image = image;
    }

    @Override
    public void run() {
        parent.activity.addImage(image);

        // start scroll after inserting first item
        if (parent.images.size() == 1) {
            // Only the first image triggers a scroll; the check reads the task's images list as it
            // stands when this runs.
            parent.activity.mImageRecycler.post(new ImageAddScrollRunnable(this));
        }
    }
}
