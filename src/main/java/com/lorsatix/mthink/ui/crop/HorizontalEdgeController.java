/*
 * Resizes the crop window when a top or bottom edge is dragged. The edge follows the pointer, then
 * left and right move by equal amounts so the width fits the ratio. If a side is pushed out of the
 * view, the opposite side is shifted and the dragged edge is snapped back.
 */
package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

class HorizontalEdgeController extends HandleController {

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private Edge edge;

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    HorizontalEdgeController(Edge edge) {
        // Only a start edge is given, so the inherited applyMove moves just this edge.
        super(edge, null);
        this.edge = edge;
    }

    // HandleController Methods /////////////////////////////////////////////////////////////////

    @Override
    void applyResize(float x, float y, float ratio, Rect viewRect, float snapRadius) {

        edge.adjust(x, y, viewRect, snapRadius, ratio);

        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        float newWidth = CropMath.widthForHeight(top, bottom, ratio);
        float widthDiff = newWidth - (right - left);
        // E.g. width 200 and newWidth 240 give a diff of 40, so left moves out 20 and right moves
        // out 20.
        float halfWidthDiff = widthDiff / 2;

        Edge.LEFT.setPosition(left - halfWidthDiff);
        Edge.RIGHT.setPosition(right + halfWidthDiff);

        if (Edge.LEFT.isOutOfBounds(viewRect, snapRadius)
                && !edge.permitsEdge(Edge.LEFT, viewRect, ratio)) {

            float distance = Edge.LEFT.getOutOfBoundsDistance(viewRect);
            Edge.RIGHT.shift(-distance);
            edge.snapToLimit(ratio);
        }

        if (Edge.RIGHT.isOutOfBounds(viewRect, snapRadius)
                && !edge.permitsEdge(Edge.RIGHT, viewRect, ratio)) {

            float distance = Edge.RIGHT.getOutOfBoundsDistance(viewRect);
            Edge.LEFT.shift(-distance);
            edge.snapToLimit(ratio);
        }
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
