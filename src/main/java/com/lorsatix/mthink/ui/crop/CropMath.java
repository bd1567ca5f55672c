package com.lorsatix.mthink.ui.crop;

/**
 * Aspect-ratio arithmetic for the crop window. A ratio is always width divided by height, so 2
 * means a window twice as wide as it is high.
 */
final class CropMath {

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    private CropMath() {
    }

    // Package-Private Methods ///////////////////////////////////////////////////////////////////

    /**
     * The width a window between top and bottom must have to match the ratio. For example, top 0,
     * bottom 100 and ratio 1.5 give 150.
     */
    static float widthForHeight(float top, float bottom, float ratio) {
        return (bottom - top) * ratio;
    }

    /**
     * The height a window between left and right must have to match the ratio. For example, left 0,
     * right 150 and ratio 1.5 give 100.
     */
    static float heightForWidth(float left, float right, float ratio) {
        return (right - left) / ratio;
    }

    /**
     * The shape of the rectangle a drag would leave, as width divided by height. HandleController
     * compares it with the target ratio to decide whether the vertical or the horizontal edge of a
     * corner leads the resize: above the target the window would be too wide for its height.
     */
    static float overlapArea(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
