/*
 * Waits for the real image in a viewer slot to load, then ends the open transition. It clears
 * PhotoViewer's stateStartTime and redraws the container. It then removes itself from the
 * ImageReceiver so it fires only once.
 */
package com.lorsatix.mthink.common;

import android.graphics.Bitmap;
import android.view.View;

class PhotoLoadCallback implements ImageLoadListener {

                final PhotoOpenRunnable outer;

                PhotoLoadCallback(PhotoOpenRunnable outer) {
                    this.outer = outer;
                }

                @Override
                public void onImageLoaded(ImageReceiver imageReceiver, String key,
                                          Bitmap bitmap) {
                    outer.outer.outer.stateStartTime = 0;
                    // hide the zoom image once the real image is loaded
                    outer.outer.outer.imageContainer.invalidate();
                    outer.outer.outer.zoomImage.setVisibility(View.GONE);
                    imageReceiver.setListener(null);
                }

            }
