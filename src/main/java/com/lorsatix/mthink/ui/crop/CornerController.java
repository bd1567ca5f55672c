package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

/**
 * Handles a corner drag: a TOP or BOTTOM edge together with a LEFT or RIGHT edge. A free move
 * puts both edges on the pointer; a resize with a fixed ratio lets one edge follow the pointer and
 * derives the other from the ratio.
 */
class CornerController extends HandleController {

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    CornerController(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    // HandleController Methods /////////////////////////////////////////////////////////////////

    @Override
    void applyResize(float x, float y, float ratio, Rect viewRect, float snapRadius) {

        // The edge that would make the window stray furthest from the ratio follows the pointer,
        // the other edge is then placed by the ratio.
        EdgePair activeEdges = chooseActiveEdges(x, y, ratio);

        Edge first = activeEdges.first;
        Edge second = activeEdges.second;

        first.adjust(x, y, viewRect, snapRadius, ratio);
        second.snapToLimit(ratio);

        // When the derived edge leaves the view, it is pulled back onto the view's side and the
        // pointer edge gives way so the ratio still holds.
        if (second.isOutOfBounds(viewRect, snapRadius)) {
            second.snapToRect(viewRect);
            first.snapToLimit(ratio);
        }
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
