/*
 * Handles the viewer's two title buttons. The left one closes the viewer with animation. The right
 * one starts a SaveImageTask for the image at currentIndex, and does nothing when that entry is
 * null.
 */
package com.lorsatix.mthink.common;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class TitleButtonListener implements View.OnClickListener {

        final PhotoViewer outer;

        TitleButtonListener(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (id == ViewIds.title_left_button) {
                outer.closeWithAnimation(true);
            } else if (id == ViewIds.title_right_button) {
                final ProfileSource profile = outer.images.get(outer.currentIndex);
                if (profile != null) {
                    new SaveImageTask(this, profile).execute();
                }
            }
        }

    }
