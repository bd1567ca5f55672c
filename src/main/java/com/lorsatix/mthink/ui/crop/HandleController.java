package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

/**
 * Defines which edges are affected by a drag adjustment. In other words, this lets us know which
 * edges to move or resize when the user drags specific corners or edges of the Crop Window. For
 * example, the TOP_RIGHT Handle affects exactly two edges: TOP, RIGHT, but the CENTER Handle
 * affects all four edges. This class also controls the movement and resizing process used to
 * modify all edges in the Handle.
 *
 */
abstract class HandleController {

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private Edge startEdge;
    /**
     * Either edge may be null. HorizontalEdgeController passes a null endEdge and
     * VerticalEdgeController passes a null startEdge. Corner handles put TOP or BOTTOM in
     * startEdge and LEFT or RIGHT in endEdge.
     */
    private Edge endEdge;

    /**
     * This one pair is reused. chooseActiveEdges reassigns its fields, so anyone holding a
     * returned pair sees later swaps.
     */
    private EdgePair edges;

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     * @param startEdge first edge of the pair to snap to target aspect ratio.  The other edge (second)
     *                  is flexible during resize.
     * @param endEdge the other edge of the pair to snap to target aspect ratio.
     */
    HandleController(Edge startEdge, Edge endEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;

        // Use the same EdgePair instance to avoid unnecessary instantiation
        edges = new EdgePair(this.startEdge, this.endEdge);
    }

    // Package-Private Methods ///////////////////////////////////////////////////////////////////

    /**
     * Applies the user's movement to the edges relevant to this handle.
     *
     * @param x the current x-coordinate of the pointer on the touch screen
     * @param y the current y-coordinate of the pointer on the touch screen
     * @param viewRect the bounding rectangle of the View displaying the image
     * @param snapRadius the maximum distance from an aspect ratio that the crop rectangle can
     *        "snap" to
     */
    void applyMove(float x, float y, Rect viewRect, float snapRadius) {
        // Uses the order left by the last chooseActiveEdges call, or constructor order if it was
        // never called.
        EdgePair activeEdges = getActiveEdges();

        Edge first = activeEdges.first;
        Edge second = activeEdges.second;

        // The null checks are required because single-edge controllers leave one side of the pair
        // empty.
        if (first != null) {
            // A move passes 1 where a resize passes the target aspect ratio.
            first.adjust(x, y, viewRect, snapRadius, 1);
        }

        if (second != null) {
            second.adjust(x, y, viewRect, snapRadius, 1);
        }
    }

    /**
     * Applies the user's resizing to the edges relevant to this handle.
     *
     * @param x the current x-coordinate of the pointer on the touch screen
     * @param y the current y-coordinate of the pointer on the touch screen
     * @param targetAspectRatio the image aspect ratio
     * @param viewRect the bounding rectangle of the View displaying the image
     * @param snapRadius the maximum distance from an aspect ratio that the crop rectangle can
     *        "snap" to
     */
    abstract void applyResize(float x, float y, float targetAspectRatio, Rect viewRect, float snapRadius);

    /**
     * Gets the current active edges. Used by move calculation, pretty generic.
     *
     * @return the active edge pair
     */
    EdgePair getActiveEdges() {
        return edges;
    }

    /**
     * Determine which edges are active based on overlap.
     *
     * @param x the current x-coordinate of the pointer
     * @param y the current y-coordinate of the pointer
     * @param targetAspectRatio resize snap to aspect ratio
     *
     * @return the new active edge pair
     */
    EdgePair chooseActiveEdges(float x, float y, float targetAspectRatio) {

        //
        // Calculate how much area will be inside the crop rectangle, considering left/right and
        // top/bottom orientation.
        //

        float firstOverlap = measureOverlap(x, y);

        // When the overlap is larger than targetAspectRatio, endEdge is adjusted first; otherwise
        // startEdge is. A tie keeps startEdge first.
        if (firstOverlap > targetAspectRatio) {
            edges.first = endEdge;
            edges.second = startEdge;
        }
        else {
            edges.first = startEdge;
            edges.second = endEdge;
        }

        return edges;
    }

    /**
     * Calculate how much area will be inside the crop rectangle, considering left/right and
     * top/bottom orientation.
     *
     * @param x the current x-coordinate of the pointer
     * @param y the current y-coordinate of the pointer
     *
     * @return overlay value of the view rectangle against crop rectangle
     */
    private float measureOverlap(float x, float y) {

        // The pointer stands in only for the edges this controller drags. The other boundaries
        // keep their current positions, so the measured area is what the crop would cover after
        // the drag.
        float leftBoundary = (endEdge == Edge.LEFT)
                ? x
                : Edge.LEFT.getPosition();

        float topBoundary = (startEdge == Edge.TOP)
                ? y
                : Edge.TOP.getPosition();

        float rightBoundary = (endEdge == Edge.RIGHT)
                ? x
                : Edge.RIGHT.getPosition();

        float bottomBoundary = (startEdge == Edge.BOTTOM)
                ? y
                : Edge.BOTTOM.getPosition();

        return CropMath.overlapArea(leftBoundary, topBoundary, rightBoundary, bottomBoundary);
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
