/*
 * Supplies either a Bitmap or an ImageView for a given ProfileSource.
 */
package com.lorsatix.mthink.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface PhotoViewerImageProvider {
    Bitmap loadBitmap(ProfileSource profilesource);
    ImageView loadImageView(ProfileSource profilesource);
}
