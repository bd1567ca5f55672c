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
public enum CropHandle {

    /**
     * Each constant builds its own controller once, so the EdgePair state inside that controller
     * is shared by every drag that uses this constant.
     */
    TOP_LEFT(
            new CornerController(Edge.TOP,
                    Edge.LEFT)),

    TOP_RIGHT(
            new CornerController(Edge.TOP,
                    Edge.RIGHT)),

    BOTTOM_LEFT(
            new CornerController(Edge.BOTTOM,
                    Edge.LEFT)),

    BOTTOM_RIGHT(
            new CornerController(Edge.BOTTOM,
                    Edge.RIGHT)),

    LEFT(
            new VerticalEdgeController(Edge.LEFT)),

    TOP(
            new HorizontalEdgeController(Edge.TOP)),

    RIGHT(
            new VerticalEdgeController(Edge.RIGHT)),

    BOTTOM(
            new HorizontalEdgeController(Edge.BOTTOM)),

    CENTER(
            new CenterController());

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private HandleController controller = null;

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    CropHandle(HandleController controller) {
        this.controller = controller;
    }

    // Public Methods ////////////////////////////////////////////////////////////////////////////

    /**
     * Applies the user's movement to the edges relevant to this handle.
     *
     * @param x the current x-coordinate of the pointer on the touch screen
     * @param y the current y-coordinate of the pointer on the touch screen
     * @param viewRect the bounding rectangle of the View displaying the image
     * @param snapRadius the maximum distance from an aspect ratio that the crop rectangle can
     *        "snap" to
     */
    public void moveEdges(float x, float y, Rect viewRect, float snapRadius) {
        // Delegates to the controller fixed at construction. The controller adjusts only the edges
        // in its active pair, which may be one or two edges.
        controller.applyMove(x, y, viewRect, snapRadius);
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
    public void resizeEdges(float x, float y, float targetAspectRatio, Rect viewRect, float snapRadius) {
        // The aspect ratio is passed through unchanged. The edge controllers use it to rebalance
        // the edges perpendicular to the one being dragged.
        controller.applyResize(x, y, targetAspectRatio, viewRect, snapRadius);
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
