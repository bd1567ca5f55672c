/*
 * Resizes the crop window when a left or right edge is dragged. The edge follows the pointer, then
 * top and bottom move by equal amounts so the height fits the ratio. If a side is pushed out of
 * the view, the opposite side is shifted and the dragged edge is snapped back.
 */
package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

class VerticalEdgeController extends HandleController {

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private Edge edge = null;

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    VerticalEdgeController(Edge edge) {
        // Only an end edge is given; the inherited applyMove skips the null start and moves just
        // this edge.
        super(null, edge);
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

        float newHeight = CropMath.heightForWidth(left, right, ratio);
        float heightDiff = newHeight - (bottom - top);
        // E.g. height 300 and newHeight 260 give a diff of -40, so top moves down 20 and bottom
        // moves up 20.
        float halfHeightDiff = heightDiff / 2;

        Edge.TOP.setPosition(top - halfHeightDiff);
        Edge.BOTTOM.setPosition(bottom + halfHeightDiff);

        if (Edge.TOP.isOutOfBounds(viewRect, snapRadius)
                && !edge.permitsEdge(Edge.TOP, viewRect, ratio)) {

            float distance = Edge.TOP.getOutOfBoundsDistance(viewRect);
            Edge.BOTTOM.shift(-distance);
            edge.snapToLimit(ratio);
        }

        if (Edge.BOTTOM.isOutOfBounds(viewRect, snapRadius)
                && !edge.permitsEdge(Edge.BOTTOM, viewRect, ratio)) {

            float distance = Edge.BOTTOM.getOutOfBoundsDistance(viewRect);
            Edge.TOP.shift(-distance);
            edge.snapToLimit(ratio);
        }
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
