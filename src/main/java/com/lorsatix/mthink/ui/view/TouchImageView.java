package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and panned through an image matrix. The image is first fitted and
 * centred in the view (scale 1); getScale, setZoom and zoomTo work relative to that fit, so 2 is
 * twice the fitted size. The touch handling lives with the caller (gesture and scale detectors),
 * which calls zoomTo for pinches and double taps and scrollBy for drags.
 * <p>
 * After every change the image is kept in place: an image smaller than the view along an axis is
 * centred on that axis, and a larger one is not moved past its edges.
 */
public class TouchImageView extends ImageView {

    /**
     * Fits the image into the view.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * The user's zoom and pan on top of the fit.
     */
    private final Matrix zoomMatrix = new Matrix();

    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final RectF imageRect = new RectF();

    private Bitmap bitmap = null;

    public TouchImageView(Context context) {
        super(context);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap. resetZoom true starts from the fitted image; false keeps the current zoom
     * and pan.
     */
    public void setImage(Bitmap bitmap, boolean resetZoom) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (resetZoom) {
            zoomMatrix.reset();
        }
        setupBaseMatrix();
        center();
        applyMatrix();
    }

    /**
     * The zoom relative to the fitted image.
     */
    public float getScale() {
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms around the centre of the view.
     */
    public void setZoom(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Zooms so the scale becomes the given one, keeping the point (centerX, centerY) of the view
     * where it is.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        float delta = scale / getScale();
        zoomMatrix.postScale(delta, delta, centerX, centerY);
        center();
        applyMatrix();
    }

    /**
     * Moves the image by dx, dy pixels, as far as its edges allow.
     */
    public void scrollBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        center();
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && bitmap != null) {
            setupBaseMatrix();
            center();
            applyMatrix();
        }
    }

    private void setupBaseMatrix() {
        baseMatrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale = Math.min(viewWidth / width, viewHeight / height);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(zoomMatrix);
        return displayMatrix;
    }

    /**
     * Corrects the pan so the image is centred or stays within its edges, per axis.
     */
    private void center() {
        if (bitmap == null) {
            return;
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(imageRect);

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float deltaX = 0;
        float deltaY = 0;

        if (imageRect.height() < viewHeight) {
            deltaY = (viewHeight - imageRect.height()) / 2f - imageRect.top;
        } else if (imageRect.top > 0) {
            deltaY = -imageRect.top;
        } else if (imageRect.bottom < viewHeight) {
            deltaY = viewHeight - imageRect.bottom;
        }

        if (imageRect.width() < viewWidth) {
            deltaX = (viewWidth - imageRect.width()) / 2f - imageRect.left;
        } else if (imageRect.left > 0) {
            deltaX = -imageRect.left;
        } else if (imageRect.right < viewWidth) {
            deltaX = viewWidth - imageRect.right;
        }

        zoomMatrix.postTranslate(deltaX, deltaY);
    }

    private void applyMatrix() {
        setImageMatrix(getDisplayMatrix());
    }
}
