package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

/**
 * Handles a drag inside the window: all four edges move together so the window's centre follows
 * the pointer, and its size never changes. A side that reaches the view's border stops there and
 * its opposite side stops with it.
 */
class CenterController extends HandleController {

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    CenterController() {
        // No edge pair: the centre always moves every edge.
        super(null, null);
    }

    // HandleController Methods /////////////////////////////////////////////////////////////////

    @Override
    void applyMove(float x, float y, Rect viewRect, float snapRadius) {

        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        float offsetX = x - (left + right) / 2;
        float offsetY = y - (top + bottom) / 2;

        Edge.LEFT.shift(offsetX);
        Edge.TOP.shift(offsetY);
        Edge.RIGHT.shift(offsetX);
        Edge.BOTTOM.shift(offsetY);

        // A side pulled back onto the border takes its opposite side along by the same distance,
        // so the width and height stay as they were.
        if (Edge.LEFT.isOutOfBounds(viewRect, snapRadius)) {
            float distance = Edge.LEFT.getOutOfBoundsDistance(viewRect);
            Edge.RIGHT.shift(distance);
        }
        else if (Edge.RIGHT.isOutOfBounds(viewRect, snapRadius)) {
            float distance = Edge.RIGHT.getOutOfBoundsDistance(viewRect);
            Edge.LEFT.shift(distance);
        }

        if (Edge.TOP.isOutOfBounds(viewRect, snapRadius)) {
            float distance = Edge.TOP.getOutOfBoundsDistance(viewRect);
            Edge.BOTTOM.shift(distance);
        }
        else if (Edge.BOTTOM.isOutOfBounds(viewRect, snapRadius)) {
            float distance = Edge.BOTTOM.getOutOfBoundsDistance(viewRect);
            Edge.TOP.shift(distance);
        }
    }

    @Override
    void applyResize(float x, float y, float ratio, Rect viewRect, float snapRadius) {
        // Moving keeps the size, so the ratio already holds.
        applyMove(x, y, viewRect, snapRadius);
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
