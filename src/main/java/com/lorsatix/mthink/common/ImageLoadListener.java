/*
 * Told when an ImageReceiver's load ends; on failure ImageTarget passes a null bitmap.
 */
package com.lorsatix.mthink.common;

import android.graphics.Bitmap;

public interface ImageLoadListener
{
	void onImageLoaded(ImageReceiver receiver, String uriPath, Bitmap bitmap);
}
