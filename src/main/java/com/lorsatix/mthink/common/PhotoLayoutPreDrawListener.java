/*
 * Positions PhotoViewer's selection checkbox once, just before its first draw. The top margin is
 * 58 dp when the default display is rotated 90 or 270 degrees and 68 dp otherwise.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.filter.DisplayUtil;

class PhotoLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        final PhotoViewer outer;

        PhotoLayoutPreDrawListener(PhotoViewer outer) {
            this.outer = outer;
        }

        @Override
        public boolean onPreDraw() {
            // Removed first, so the adjustment runs on this single pre-draw pass only.
            outer.selectionCheckBox.getViewTreeObserver().removeOnPreDrawListener(this);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) outer.selectionCheckBox
                    .getLayoutParams();

            Display display = ((WindowManager) TTTalkApplication.instance
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            final int ROTATION_90 = 1, ROTATION_270 = 3;
            if (rotation == ROTATION_90 || rotation == ROTATION_270) {
                layoutParams.topMargin = DisplayUtil.dpToPx(58.0f);
            } else {
                layoutParams.topMargin = DisplayUtil.dpToPx(68.0f);
            }
            outer.selectionCheckBox.setLayoutParams(layoutParams);
            // Returning false cancels this draw pass, so the next pass lays out with the new
            // margin instead of drawing one frame at the old position.
            return false;
        }
    }
