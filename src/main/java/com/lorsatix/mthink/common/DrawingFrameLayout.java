/*
 * A FrameLayout whose drawing is done by the PhotoViewer singleton's drawViewer, reached through
 * getInstance rather than the outer field.
 */
package com.lorsatix.mthink.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

class DrawingFrameLayout extends FrameLayout {

        final PhotoViewer outer;

        public DrawingFrameLayout(PhotoViewer outer, Context context) {
            super(context);
            this.outer = outer;
            // ViewGroups skip onDraw by default; clearing willNotDraw makes onDraw run.
            setWillNotDraw(false);
        }

        @SuppressLint("WrongCall")
        @Override
        protected void onDraw(Canvas canvas) {
            PhotoViewer.getInstance().drawViewer(canvas);
        }
    }
