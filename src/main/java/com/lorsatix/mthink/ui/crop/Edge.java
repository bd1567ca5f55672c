package com.lorsatix.mthink.ui.crop;

import android.graphics.Rect;

/**
 * The four sides of the crop window. Each constant holds its side's position in view pixels: an x
 * for LEFT and RIGHT, a y for TOP and BOTTOM. There is one crop window at a time, so the positions
 * live in the constants and the controllers and CropImageView all share them.
 */
public enum Edge {

    LEFT,

    TOP,

    RIGHT,

    BOTTOM;

    // Constants /////////////////////////////////////////////////////////////////////////////////

    /**
     * The smallest distance in pixels between two opposite edges.
     */
    public static final int MIN_CROP_LENGTH_PX = 40;

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private float position;

    // Public Methods ////////////////////////////////////////////////////////////////////////////

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    // Package-Private Methods ///////////////////////////////////////////////////////////////////

    /**
     * Moves the edge by distance pixels; negative values move LEFT and RIGHT to the left and TOP
     * and BOTTOM up.
     */
    void shift(float distance) {
        position += distance;
    }

    /**
     * Moves the edge to the pointer. An edge that comes within snapRadius of the view's matching
     * side, or passes it, sits on that side. Otherwise it stops short of its opposite edge, so the
     * window keeps MIN_CROP_LENGTH_PX in this direction and, through the ratio, in the other one.
     *
     * @param x the pointer's x-coordinate, used by LEFT and RIGHT
     * @param y the pointer's y-coordinate, used by TOP and BOTTOM
     * @param viewRect the bounds of the image in the view
     * @param snapRadius the distance at which the edge snaps to the view's side
     * @param ratio the width to height ratio the window keeps; 1 for a free move
     */
    void adjust(float x, float y, Rect viewRect, float snapRadius, float ratio) {
        switch (this) {
            case LEFT:
                if (x - viewRect.left < snapRadius) {
                    position = viewRect.left;
                }
                else {
                    float limit = RIGHT.position - Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * ratio);
                    position = Math.min(x, limit);
                }
                break;

            case TOP:
                if (y - viewRect.top < snapRadius) {
                    position = viewRect.top;
                }
                else {
                    float limit = BOTTOM.position - Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / ratio);
                    position = Math.min(y, limit);
                }
                break;

            case RIGHT:
                if (viewRect.right - x < snapRadius) {
                    position = viewRect.right;
                }
                else {
                    float limit = LEFT.position + Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * ratio);
                    position = Math.max(x, limit);
                }
                break;

            case BOTTOM:
                if (viewRect.bottom - y < snapRadius) {
                    position = viewRect.bottom;
                }
                else {
                    float limit = TOP.position + Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / ratio);
                    position = Math.max(y, limit);
                }
                break;
        }
    }

    /**
     * Places the edge where the ratio puts it, measured from the opposite edge and the two edges
     * across. For example, TOP 0, BOTTOM 100 and ratio 1.5 put RIGHT at LEFT + 150.
     */
    void snapToLimit(float ratio) {
        position = ratioPosition(LEFT.position, TOP.position, RIGHT.position, BOTTOM.position, ratio);
    }

    /**
     * Whether the edge is outside the view, or within snapRadius inside its matching side.
     */
    boolean isOutOfBounds(Rect viewRect, float snapRadius) {
        switch (this) {
            case LEFT:
                return position - viewRect.left < snapRadius;
            case TOP:
                return position - viewRect.top < snapRadius;
            case RIGHT:
                return viewRect.right - position < snapRadius;
            default:
                return viewRect.bottom - position < snapRadius;
        }
    }

    /**
     * Puts the edge back on the view's matching side and returns how far it moved there: positive
     * when it moved right or down. For example, LEFT at -10 in a view starting at 0 returns 10.
     */
    float getOutOfBoundsDistance(Rect viewRect) {
        float oldPosition = position;
        snapToRect(viewRect);
        return position - oldPosition;
    }

    /**
     * Puts the edge on the view's matching side.
     */
    void snapToRect(Rect viewRect) {
        position = sideOf(viewRect);
    }

    /**
     * Whether this edge, the one being dragged, lets the other edge stay outside the view. The
     * correction would put the other edge back on the view's side, move its opposite edge inward by
     * the same distance and place this edge by the ratio; if that rectangle would itself leave the
     * view, the other edge is left where it is and true is returned.
     *
     * @param other an edge across from this one that is out of bounds
     * @param viewRect the bounds of the image in the view
     * @param ratio the width to height ratio the window keeps
     */
    boolean permitsEdge(Edge other, Rect viewRect, float ratio) {
        float[] positions = { LEFT.position, TOP.position, RIGHT.position, BOTTOM.position };

        float distance = other.sideOf(viewRect) - other.position;
        positions[other.ordinal()] += distance;
        positions[other.opposite().ordinal()] -= distance;
        positions[ordinal()] = ratioPosition(positions[0], positions[1], positions[2], positions[3], ratio);

        return positions[0] < viewRect.left
                || positions[1] < viewRect.top
                || positions[2] > viewRect.right
                || positions[3] > viewRect.bottom;
    }

    // Private Methods ///////////////////////////////////////////////////////////////////////////

    private float ratioPosition(float left, float top, float right, float bottom, float ratio) {
        switch (this) {
            case LEFT:
                return right - CropMath.widthForHeight(top, bottom, ratio);
            case TOP:
                return bottom - CropMath.heightForWidth(left, right, ratio);
            case RIGHT:
                return left + CropMath.widthForHeight(top, bottom, ratio);
            default:
                return top + CropMath.heightForWidth(left, right, ratio);
        }
    }

    private float sideOf(Rect viewRect) {
        switch (this) {
            case LEFT:
                return viewRect.left;
            case TOP:
                return viewRect.top;
            case RIGHT:
                return viewRect.right;
            default:
                return viewRect.bottom;
        }
    }

    private Edge opposite() {
        switch (this) {
            case LEFT:
                return RIGHT;
            case TOP:
                return BOTTOM;
            case RIGHT:
                return LEFT;
            default:
                return TOP;
        }
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
