package com.lorsatix.mthink.common;

import com.lorsatix.mthink.ui.view.DrawCallback;

// removes the draw listener from zoomImage once it has drawn
class DrawListenerRemover implements DrawCallback {

        final PhotoOpenPreDrawListener outer;

        DrawListenerRemover(PhotoOpenPreDrawListener outer) {
            this.outer = outer;
        }

        /**
         * The listener exists only to be removed after zoomImage's first draw.
         */
        @Override
        public void onDraw() {
            outer.outer.zoomImage.setOnDrawListener(null);

        }
    }
