/*
 * Runs when the open animation finishes. It sets PhotoViewer back to state 0, binds slot indices
 * and looks up the slot for the opened image. If that slot exists, PhotoLoadCallback hides the
 * zoom image once the real image loads; otherwise the zoom image is hidden at once. It then marks
 * the viewer idle, loads the slot bitmaps, sets the visibility of the unused side slots and hides
 * the keyboard.
 */
package com.lorsatix.mthink.common;

import android.view.View;

import com.lorsatix.mthink.filter.InputUtil;

class PhotoOpenRunnable implements Runnable {

        final PhotoOpenPreDrawListener outer;
        private final int slotIndex;

        PhotoOpenRunnable(PhotoOpenPreDrawListener outer, int slotIndex) {
            this.outer = outer;
            this.slotIndex = slotIndex;
        }

        @Override
        public void run() {
            outer.outer.viewerState = 0;
            outer.outer.bindSlotIndices();
            ImageReceiver slot = outer.outer.findSlot(slotIndex);
            if (slot != null) {
                slot.setListener(new PhotoLoadCallback(this));
            } else {
                outer.outer.stateStartTime = 0;

                outer.outer.imageContainer.invalidate();
                outer.outer.zoomImage.setVisibility(View.GONE);
            }
            outer.outer.onViewerIdle(outer.outer.activity);
            outer.outer.loadSlotBitmaps();
            if (outer.outer.leftSlotUnused != null) {
                outer.outer.leftSlotUnused.image.setVisible(true, true);
            }
            if (outer.outer.rightSlotUnused != null) {
                outer.outer.rightSlotUnused.image.setVisible(false, true);
            }
            InputUtil.hideKeyboardFromActivity(outer.outer.activity);
        }

    }
