package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for the photo that flies between a thumbnail and a viewer. Its drawing can be
 * clipped so it matches the thumbnail it starts from:
 * <ul>
 * <li>clipTop / clipBottom cut that many pixels off the top and bottom, for a thumbnail that was
 * partly scrolled out of sight;</li>
 * <li>needCircle clips to the circle of an avatar;</li>
 * <li>otherwise radius rounds the corners of the clip.</li>
 * </ul>
 * clipTop, clipBottom and radius have getters and setters, so animators can change them by name.
 * A DrawCallback set with setOnDrawListener is told before each draw.
 */
public class ClipImageView extends ImageView {

    private int clipTop = 0;
    private int clipBottom = 0;
    private int radius = 0;
    private boolean needCircle = false;
    private DrawCallback drawListener = null;

    private final RectF clipRect = new RectF();
    private final Path clipPath = new Path();

    public ClipImageView(Context context) {
        super(context);
        init();
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Thumbnails and avatars show their image centre-cropped, so the flying copy does too.
        setScaleType(ScaleType.CENTER_CROP);
        // Before API 18 hardware-accelerated canvases ignore clipPath.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setOnDrawListener(DrawCallback listener) {
        this.drawListener = listener;
    }

    public void setNeedCircle(boolean needCircle) {
        this.needCircle = needCircle;
        invalidate();
    }

    public int getClipTop() {
        return clipTop;
    }

    public void setClipTop(int clipTop) {
        this.clipTop = clipTop;
        invalidate();
    }

    public int getClipBottom() {
        return clipBottom;
    }

    public void setClipBottom(int clipBottom) {
        this.clipBottom = clipBottom;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawListener != null) {
            drawListener.onDraw();
        }

        int width = getWidth();
        int height = getHeight();
        int saveCount = canvas.save();

        clipRect.set(0, clipTop, width, height - clipBottom);
        canvas.clipRect(clipRect);
        if (needCircle) {
            // The circle of the whole view, cut further by the top and bottom clips.
            clipPath.reset();
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        } else if (radius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
